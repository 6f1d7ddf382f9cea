package com.midavex.vjava.client;

import com.midavex.vjava.VCursor;
import com.midavex.vjava.VNotificationCenter;
import com.midavex.vjava.VNotificationQueue;
import com.midavex.vjava.VObject_AutoCloseable;
import com.midavex.vjava.VQueryResult;
import com.midavex.vjava.enums.EVCursorDirection;
import com.midavex.vjava.enums.EVCursorLocation;
import com.midavex.vjava.enums.EVLockType;
import com.midavex.vjava.utils.VException;

/**
 * Connection classe permettant d'établir une connexion
 * avec un serveur V
 */
public class VConnection extends VObject_AutoCloseable
{
  /**
   * try-with-resources ends up here. It forwards to Close(), so leaving the block disconnects, and
   * any VException from Close() propagates out of the resource block.
   */
  @Override
  public void close() throws Exception
  {
    this.Close();
  }

  /**
   * Construction de votre objet VConnection avec les paramètres par défaut.
   * Port 15432
   * Timeout 5
   * Pas d'options
   *
   * @param inHost        L'adresse du VServer
   * @param inUserName    L'utilisateur à utiliser pour se connecter
   * @param inUserPassword Le mot de passe associé
   * @throws VException
   */
  public VConnection( String inHost, String inUserName, String inUserPassword ) throws VException
  {
    // The defaults are written out here instead of delegating to the fuller constructor: port
    // 15432, timeout 5 and empty options. Changing a default means editing every overload that
    // repeats it; timeout 5L also appears in the four- and five-argument constructors.
    m_pImp = newConnectionImp( inHost, inUserName, inUserPassword, 15432L, 5L, "" );
  }

  /**
   * Construction d'un VConnection
   *
   * @param inHost        L'adresse du VServer
   * @param inUserName     L'utilisateur à utiliser pour se connecter
   * @param inUserPassword La mod de passe utilisé par l'utilisateur
   * @param inPort        Le port de connexion
   * @throws VException
   */
  public VConnection( String inHost, String inUserName, String inUserPassword, long inPort ) throws VException
  {
    // Only the port comes from the caller. The timeout stays 5 and the options stay empty, as in
    // the three-argument constructor.
    m_pImp = newConnectionImp( inHost, inUserName, inUserPassword, inPort, 5L, "" );
  }

  /**
   * Construction d'un VConnection
   *
   * @param inHost        L'adresse du VServer
   * @param inUserName    L'utilisateur à utiliser pour se connecter
   * @param inUserPassword Le mot de passe utilisateur
   * @param inPort        Le port de connexion
   * @param inTimeOut     Le délai de timeout
   * @throws VException
   */
  public VConnection( String inHost, String inUserName, String inUserPassword, long inPort, long inTimeOut ) throws VException
  {
    // Options default to an empty string, the same value the shorter constructors pass.
    m_pImp = newConnectionImp( inHost, inUserName, inUserPassword, inPort, inTimeOut, "" );
  }

  /**
   * Construction d'un VConnection
   *
   * @param inHost        L'adresse du VServer
   * @param inUserName    L'utilisateur à utiliser pour se connecter
   * @param inUserPassword Le mot de passe associé
   * @param inPort        Le port de connexion
   * @param inTimeOut     Le délai de timeout
   * @param inOptions     Les options de connexion
   * @throws VException
   */
  public VConnection( String inHost, String inUserName, String inUserPassword, long inPort, long inTimeOut, String inOptions ) throws VException
  {
    m_pImp = newConnectionImp( inHost, inUserName, inUserPassword, inPort, inTimeOut, inOptions );
  }

  /**
   * Connected ?
   *
   * @return true si l'on est connecté
   * @throws VException
   */
  public boolean IsConnected() throws VException
  {
    // The state is asked of native code on every call, because no connection state is kept in
    // Java.
    return IsConnectedImp( m_pImp );
  }

  /**
   * L'accesseur HostName
   *
   * @return L'adresse utilisée pour trouver le serveur
   * @throws VException
   */
  public String HostName() throws VException
  {
    return GetHostNameImp( m_pImp );
  }

  /**
   * L'accesseur UserName
   *
   * @return L'utilisateur utilisé pour la connexion
   * @throws VException
   */
  public String UserName() throws VException
  {
    return GetUserNameImp( m_pImp );
  }

  /**
   * L'accesseur Port
   *
   * @return Le port de connexion utilisé
   * @throws VException
   */
  public long Port() throws VException
  {
    return GetPortImp( m_pImp );
  }

  /**
   * Connexion au serveur
   *
   * @throws VException
   */
  public void Open() throws VException
  {
    // Open() is the documented step that connects to the server, and it is separate from
    // construction.
    OpenImp( m_pImp );
  }

  /**
   * Déconnexion du serveur
   *
   * @throws VException
   */
  public void Close() throws VException
  {
    this.CloseImp( m_pImp );
  }

  /**
   * La connexion utilise SSL
   *
   * @throws VException
   */
  public void UseSSL() throws VException
  {
    this.UseSSLImp( m_pImp );
  }

  /**
   * Utilisation des notifications
   *
   * @throws VException
   */
  public void UseNotifications() throws VException
  {
    this.UseNotificationsImp( m_pImp );
  }

  /**
   * Force le port de notification à utiliser.
   *
   * @param inPort
   * @throws VException
   */
  public void ForceUseNotificationPort( long inPort ) throws VException
  {
    // inPort is passed through as given, with no range check here.
    this.ForceUseNotificationPortImp( m_pImp, inPort );
  }

  /**
   * Exécution d'une requête Sql
   *
   * @param inQuery Requête Sql
   * @return
   * @throws VException
   */
  public long SqlExecute( String inQuery ) throws VException
  {
    // The single-argument form sends null for "no binds". The two-argument form passes the
    // caller's array through as given, null included.
    return SqlExecuteImp( m_pImp, inQuery, null );
  }

  /**
   * Exécution d'un requête avec des binds
   *
   * @param inQuery Requête Sql
   * @param inBinds Les binds
   * @return
   * @throws VException
   */
  public long SqlExecute( String inQuery, Object[] inBinds ) throws VException
  {
    return this.SqlExecuteImp( m_pImp, inQuery, inBinds );
  }

  /**
   * Retourne un curseur Sql (VCursor) qui est le résultat d'un Select Sql.
   * Utilisation par défaut d'un curseur ClientSide, avec mode Lecture seule et
   * en Forward only.
   *
   * @param inQuery Requête select
   * @return
   * @throws VException
   */
  public VCursor SqlSelect( String inQuery ) throws VException
  {
    // The defaults are client-side, read-only and forward-only, with null binds. Binds can only be
    // given through the five-argument overload; every shorter overload passes null.
    return this.SqlSelectImp( m_pImp,
        inQuery,
        EVCursorLocation.kClientSide.value(),
        EVLockType.kReadOnly.value(),
        EVCursorDirection.kForwardOnly.value(),
        null );
  }

  /**
   * Retourne un curseur Sql (VCursor) qui est le résultat d'un Select Sql.
   * Personnalisatio du type de curseur
   *
   * @param inQuery          Requête Sql
   * @param inCursorLocation Soit Côté client soit Côté Serveur
   * @return
   * @throws VException
   */
  public VCursor SqlSelect( String inQuery, EVCursorLocation inCursorLocation ) throws VException
  {
    // Each enum argument is turned into its long code with value() before the native call. A null
    // enum therefore throws NullPointerException here, not VException.
    return this.SqlSelectImp( m_pImp,
        inQuery,
        inCursorLocation.value(),
        EVLockType.kReadOnly.value(),
        EVCursorDirection.kForwardOnly.value(),
        null );
  }

  /**
   * Retourne un curseur Sql (VCursor) qui est le résultat d'un Select Sql.
   * Personnalisatio du type de curseur
   *
   * @param inQuery          Requête Sql
   * @param inCursorLocation Soit Côté client soit Côté Serveur
   * @param inLockType       Le type de lock souhaité pour manipuler des données
   * @return
   * @throws VException
   */
  public VCursor SqlSelect( String inQuery, EVCursorLocation inCursorLocation, EVLockType inLockType )
      throws VException
  {
    return this.SqlSelectImp( m_pImp,
        inQuery,
        inCursorLocation.value(),
        inLockType.value(),
        EVCursorDirection.kForwardOnly.value(),
        null );
  }

  /**
   * Retourne un curseur Sql (VCursor) qui est le résultat d'un Select Sql.
   * Personnalisatio du type de curseur
   *
   * @param inQuery           Requête Sql
   * @param inCursorLocation  Soit Côté client soit Côté Serveur
   * @param inLockType        Le type de lock souhaité pour manipuler des données
   * @param inCursorDirection Les possibilités sur la manipulation de directions autorisé sur le curseur retourné
   */
  public VCursor SqlSelect( String inQuery, EVCursorLocation inCursorLocation, EVLockType inLockType,
                            EVCursorDirection inCursorDirection ) throws VException
  {
    return this.SqlSelectImp( m_pImp,
        inQuery,
        inCursorLocation.value(),
        inLockType.value(),
        inCursorDirection.value(),
        null );
  }

  /**
   * Retourne un curseur Sql (VCursor) qui est le résultat d'un Select Sql.
   * Personnalisatio du type de curseur
   *
   * @param inQuery           Requête Sql
   * @param inCursorLocation  Soit Côté client soit Côté Serveur
   * @param inLockType        Le type de lock souhaité pour manipuler des données
   * @param inCursorDirection Les possibilités sur la manipulation de directions autorisé sur le curseur retourné
   * @param inBinds           Les binds
   */
  public VCursor SqlSelect( String inQuery, EVCursorLocation inCursorLocation, EVLockType inLockType,
                            EVCursorDirection inCursorDirection, Object[] inBinds ) throws VException
  {
    return this.SqlSelectImp( m_pImp,
        inQuery,
        inCursorLocation.value(),
        inLockType.value(),
        inCursorDirection.value(),
        inBinds );
  }

  /**
   * Exécute une requête Sql et retourne son résultat (VQueryResult)
   *
   * @param inQuery Requête Sql
   * @return
   * @throws VException
   */
  public VQueryResult SqlQuery( String inQuery ) throws VException
  {
    // The defaults match SqlSelect(String): client-side, read-only, forward-only, no binds. The
    // only difference from SqlSelect is the return type, a VQueryResult instead of a VCursor.
    return this.SqlQueryImp( m_pImp,
        inQuery,
        EVCursorLocation.kClientSide.value(),
        EVLockType.kReadOnly.value(),
        EVCursorDirection.kForwardOnly.value(),
        null );
  }

  /**
   * Exécute une requête Sql et retourne son résultat (VQueryResult)
   *
   * @param inQuery          Requête Sql
   * @param inCursorLocation Le type de curseur souhaité pour manipuler les données de la requête
   * @return
   * @throws VException
   */
  public VQueryResult SqlQuery( String inQuery, EVCursorLocation inCursorLocation ) throws VException
  {
    return this.SqlQueryImp( m_pImp,
        inQuery,
        inCursorLocation.value(),
        EVLockType.kReadOnly.value(),
        EVCursorDirection.kForwardOnly.value(),
        null );
  }

  /**
   * Exécute une requête Sql et retourne son résultat (VQueryResult)
   *
   * @param inQuery          Requête Sql
   * @param inCursorLocation Le type de curseur souhaité pour manipuler les données de la requête
   * @param inLockType        Le type de lock souhaité pour manipuler des données
   * @return
   * @throws VException
   */
  public VQueryResult SqlQuery( String inQuery, EVCursorLocation inCursorLocation, EVLockType inLockType )
      throws VException
  {
    return this.SqlQueryImp( m_pImp,
        inQuery,
        inCursorLocation.value(),
        inLockType.value(),
        EVCursorDirection.kForwardOnly.value(),
        null );
  }

  /**
   * Exécute une requête Sql et retourne son résultat (VQueryResult)
   *
   * @param inQuery           Requête Sql
   * @param inCursorLocation  Le type de curseur souhaité pour manipuler les données de la requête
   * @param inLockType        Le type de lock souhaité pour manipuler des données
   * @param inCursorDirection Les possibilités sur la manipulation de directions autorisé sur le curseur retourné
   * @return
   * @throws VException
   */
  public VQueryResult SqlQuery( String inQuery, EVCursorLocation inCursorLocation, EVLockType inLockType,
                                EVCursorDirection inCursorDirection ) throws VException
  {
    return this.SqlQueryImp( m_pImp,
        inQuery,
        inCursorLocation.value(),
        inLockType.value(),
        inCursorDirection.value(),
        null );
  }

  /**
   * Exécute une requête Sql et retourne son résultat (VQueryResult)
   *
   * @param inQuery           Requête Sql
   * @param inCursorLocation  Le type de curseur souhaité pour manipuler les données de la requête
   * @param inLockType        Le type de lock souhaité pour manipuler des données
   * @param inCursorDirection Les possibilités sur la manipulation de directions autorisé sur le curseur retourné
   * @param inBinds           Les binds
   * @return
   */
  public VQueryResult SqlQuery( String inQuery, EVCursorLocation inCursorLocation, EVLockType inLockType,
                                EVCursorDirection inCursorDirection, Object[] inBinds ) throws VException
  {
    return this.SqlQueryImp( m_pImp,
        inQuery,
        inCursorLocation.value(),
        inLockType.value(),
        inCursorDirection.value(),
        inBinds );
  }

  /**
   * Le centre des notifications
   * @return
   */
  public VNotificationCenter GetNotificationCenter() throws VException
  {
    // The notification center is created on the native side and returned as received.
    return GetNotificationCenterImp(m_pImp);
  }

  /**
   * La queue des notifications
   * @return
   */
  public VNotificationQueue GetNotificationQueue() throws VException
  {
    // The notification queue is likewise created natively and returned as received.
    return GetNotificationQueueImp(m_pImp);
  }

  /**
   * Releases the native object behind the given handle.
   */
  @Override
  protected native void finalizeImp( long inImp );

  // Déclarations natives
  // Le pointeur natif est conservé dans un long (64 bits)
  private native long newConnectionImp( String inHost,
                                        String inUserName,
                                        String inUserPassword,
                                        long inPort,
                                        long inTimeOut,
                                        String inOptions ) throws VException;

  /**
   * Every native method takes the handle m_pImp as its first argument. The Java wrappers add no
   * checks of their own.
   */
  private native boolean IsConnectedImp( long imp ) throws VException;

  private native String GetHostNameImp( long imp ) throws VException;

  private native String GetUserNameImp( long imp ) throws VException;

  private native long GetPortImp( long imp ) throws VException;

  private native void OpenImp( long imp );

  private native void CloseImp( long imp );

  private native void UseSSLImp( long imp );

  private native void UseNotificationsImp( long imp );

  private native void ForceUseNotificationPortImp( long imp, long inPort );

  private native long SqlExecuteImp( long imp, String inQuery, Object[] inBinds ) throws VException;

  /**
   * Cursor location, lock type and direction arrive as the longs produced by the enums' value().
   * The native side must accept those same codes.
   */
  private native VCursor SqlSelectImp( long imp,
                                       String inQuery,
                                       long inCursorLocation,
                                       long inLockType,
                                       long inCursorDirection,
                                       Object[] inBinds )
      throws VException;

  private native VQueryResult SqlQueryImp( long imp,
                                           String inQuery,
                                           long inCursorLocation,
                                           long inLockType,
                                           long inCursorDirection,
                                           Object[] inBinds )
      throws VException;

  private native VNotificationCenter GetNotificationCenterImp(long imp) throws VException;

  private native VNotificationQueue GetNotificationQueueImp(long imp) throws VException;
}
