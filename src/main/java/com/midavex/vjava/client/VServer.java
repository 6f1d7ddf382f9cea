package com.midavex.vjava.client;

import com.midavex.vjava.VObject;
import com.midavex.vjava.utils.VException;

/**
 *
 * Permet d'administrer un Serveur V
 */
public class VServer extends VObject
{
  /**
   * Construction d'un VServer à partir d'une connexion
   * @param inConnection
   * @throws VException
   */
  public VServer(VConnection inConnection) throws VException
  {
    // The whole VConnection object is handed to native code, not its m_pImp handle.
    m_pImp = newVServerImp(inConnection);
  }

  public long ConnectionCount() throws VException {
    return GetConnectionCountImp(m_pImp);
  }

  public long DatabaseCount() throws VException {
    return GetDatabaseCountImp(m_pImp);
  }

  public long UserCount() throws VException {
    return GetUserCountImp(m_pImp);
  }

  public String Version() throws VException {
    return GetVersionImp(m_pImp);
  }

  public void Restart() throws VException {
    RestartImp(m_pImp);
  }

  public void Shutdown() throws VException {
    ShutdownImp(m_pImp);
  }

  public void CancelConnection(long inConnectionID) throws VException {
    CancelConnectionImp(m_pImp, inConnectionID);
  }

  public void Refresh() throws VException {
    RefreshImp(m_pImp);
  }

  public String GetVariable(String inName) throws VException {
    return GetVariableImp(m_pImp, inName);
  }

  /**
   * The name and value go to native code as given. GetVariable reads a value back through the same
   * name.
   */
  public void SetVariable(String inName, String inValue) throws VException {
    SetVariableImp(m_pImp, inName, inValue);
  }

  /**
   * Enregistre une base de données auprès du serveur V
   * @param inDbName Le nom de la base de données
   * @throws VException
   */
  public void RegisterDatabase(String inDbName) throws VException {
    // When no server path is given, an empty string is sent. The two-argument overload passes the
    // caller's path as is.
    RegisterDatabaseImp(m_pImp, inDbName, "");
  }

  /**
   * Enregistre une base de données auprès du serveur V
   * @param inDbName Le nom de la base de données
   * @param inServerPath Le chemin d'accès vers la base de données
   * @throws VException
   */
  public void RegisterDatabase(String inDbName, String inServerPath) throws VException {
    RegisterDatabaseImp(m_pImp, inDbName, inServerPath);
  }

  /**
   * The boolean is returned as native code gives it. The register calls return nothing, so only
   * unregistering reports an outcome.
   */
  public boolean UnregisterDatabase(String inDbName) throws VException {
    return UnregisterDatabaseImp(m_pImp, inDbName);
  }

  public void RegisterProject( String inProjectName ) throws VException {
    // This follows the same convention as RegisterDatabase, where an empty server path means none
    // was given.
    RegisterProjectImp(m_pImp, inProjectName, "");
  }

  public void RegisterProject( String inProjectName, String inServerPath ) throws VException {
    RegisterProjectImp(m_pImp, inProjectName, inServerPath);
  }

  public boolean UnregisterProject( String inProjectName ) throws VException {
    return UnregisterProjectImp( m_pImp, inProjectName);
  }

  /**
   * Ajoute un utilisateur
   * @param inUserName
   * @param inPassword
   * @throws VException
   */
  public void AddUser(String inUserName, String inPassword) throws VException {
    // Users added through this overload are never admins, because isAdmin is fixed to false. Use
    // the three-argument form to grant admin rights.
    AddUserImp(m_pImp, inUserName, inPassword, false);
  }

  /**
   * Ajoute un utilisateur
   * @param inUserName
   * @param inPassword
   * @param isAdmin
   * @throws VException
   */
  public void AddUser(String inUserName, String inPassword, boolean isAdmin) throws VException {
    AddUserImp(m_pImp, inUserName, inPassword, isAdmin);
  }

  /**
   * Supprime un utilisateur
   * @param inUserName Le nom de l'utilisateur à supprimer
   * @throws VException
   */
  public void RemoveUser(String inUserName) throws VException {
    RemoveUserImp(m_pImp, inUserName);
  }

  /**
   * Change de mot de passe
   * @param inUserName L'utilisateur dont on change le mot de passe
   * @param inNewPassword C'est son nouveau mot de passe
   * @throws VException
   */
  public void ChangeUserPassword(String inUserName, String inNewPassword) throws VException {
    ChangeUserPasswordImp(m_pImp, inUserName, inNewPassword);
  }

  /**
   * C'est le nom d'un des utilisateurs
   * @param inUserIndex L'index dans la liste des utilisateurs
   * @return Le nom d'utilisateur
   * @throws VException
   */
  public String GetUserName(long inUserIndex) throws VException {
    // inUserIndex goes to native code unchecked, and UserCount() gives the number of users to
    // index over. GetUserIsAdmin uses the same index.
    return GetUserNameImp(m_pImp, inUserIndex);
  }

  /**
   * Détermine si cet utilisateur dispose des droits administrateur
   * @param inUserIndex L'index dans la liste des utilisateurs
   * @return
   * @throws VException
   */
  public boolean GetUserIsAdmin(long inUserIndex) throws VException {
    return GetUserIsAdminImp(m_pImp, inUserIndex);
  }

  /**
   * inIndex is passed unchecked, and DatabaseCount() gives the number of databases. The
   * VDatabaseInfo is built natively.
   */
  public VDatabaseInfo DatabaseInfo(long inIndex) throws VException {
    return DatabaseInfoImp(m_pImp, inIndex);
  }

  // libération du pointeur natif
  @Override
  protected native void finalizeImp(long imp);

  // Natif
  private native long newVServerImp( VConnection inConnection ) throws VException;
  /**
   * Every native call takes the server handle m_pImp first, and none of the wrappers validate
   * their arguments.
   */
  private native long GetConnectionCountImp( long imp ) throws VException;
  private native long GetDatabaseCountImp( long imp ) throws VException;
  private native long GetUserCountImp( long imp ) throws VException;
  private native String GetVersionImp( long imp ) throws VException;
  private native void RestartImp( long imp ) throws VException;
  private native void ShutdownImp( long imp ) throws VException;
  private native void CancelConnectionImp( long imp, long inConnectionID ) throws VException;
  private native void RefreshImp( long imp ) throws VException;
  private native String GetVariableImp( long imp, String inName ) throws VException;
  private native void SetVariableImp( long imp, String inName, String inValue ) throws VException;
  private native void RegisterDatabaseImp( long imp, String inDbName, String inServerPath ) throws VException;
  private native boolean UnregisterDatabaseImp( long imp, String inDbName ) throws VException;
  private native void RegisterProjectImp( long imp, String inProjectName, String inServerPath ) throws VException;
  private native boolean UnregisterProjectImp( long imp, String inProjectName ) throws VException;
  private native void AddUserImp( long imp, String inUserName, String inPassword, boolean isAdmin ) throws VException;
  private native void RemoveUserImp( long imp, String inUserName ) throws VException;
  private native void ChangeUserPasswordImp( long imp, String inUserName, String inNewPassword ) throws VException;
  private native String GetUserNameImp( long imp, long inUserIndex ) throws VException;
  private native boolean GetUserIsAdminImp( long imp, long inUserIndex ) throws VException;
  private native VDatabaseInfo DatabaseInfoImp( long imp, long inIndex ) throws VException;
}
