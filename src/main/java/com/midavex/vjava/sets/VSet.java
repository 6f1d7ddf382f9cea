package com.midavex.vjava.sets;

import com.midavex.vjava.VObject_AutoCloseable;
import com.midavex.vjava.utils.VException;

/**
 * <h2>VSet</h2>
 * <p>La classe maîtresse représentant les ensembles.</p>
 *
 */
public class VSet extends VObject_AutoCloseable {

	/*
	 * Description :
	 * Méthode publique
	 * Cette méthode renvoie le nombre d'entités de la collection.
	 *
	 * Paramètre(s) :
	 * Aucun
	 *
	 * Retour de la méthode :
	 * nombre d'entités de la collection
	 *
	 * Exceptions :
	 * VException
	 *
	 */
	/**
	 * La méthode <code>Count()</code>
	 * <p>Cette méthode renvoie le nombre d'entités de la collection.</p>
	 * 
	 * @return nombre d'entités de la collection
	 * @throws VException
	 */
	public long Count() throws VException {
		return GetCountImp(m_pImp);
	}
	
	/**
	 * La méthode <code>IsSortedByRecID()</code>
	 * <p>Cette méthode renvoie un booléen indiquant si l'ensemble de références de l'objet VSet est ou non trié selon l'ordre des références d'entités.</p>
	 * 
	 * @return <code>true</code> : le tableau contient des références d'entité triées selon l'ordre croissant des références d'entités</br>
	 * 		   <code>false</code> : le tableau contient des références d'entités non triées
	 * @throws VException
	 */
	public boolean IsSortedByRecID() throws VException
	{
		return IsSortedByRecIDImp(m_pImp);
	}
	
	/**
	 * La méthode <code>IsSortedByRecID(boolean)</code>
	 * <p>Cette méthode enregistre un booléen indiquant si l'ensemble de références d'entités de l'objet VSet est ou non trié selon l'ordre des références d'entités.</p>
	 * 
	 * @param inSorted <code>true</code> : le tableau contient des références d'entité triées selon l'ordre croissant des références d'entités</br>
	 * 		   <code>false</code> : le tableau contient des références d'entités non triées
	 * @throws VException
	 */
	public void IsSortedByRecID(boolean inSorted) throws VException
	{
		// This overload hands only the flag to native code. Reordering the elements is what
		// SortByRecID() is for.
		IsSortedByRecIDImp(m_pImp, inSorted);
	}
	
	
	/**
	 * La méthode <code>IsEmpty()</code>
	 * <p>Cette méthode permet de déterminer si la collection est vide</p>
	 * 
	 * @return <code>true</code> si la collection est vide</br>
	 * 		   <code>false</code> si la collection ne l'est pas
	 * @throws VException
	 */
	public boolean IsEmpty() throws VException {
		return IsEmptyImp(m_pImp);
	}
	/**
	 * Clone un objet <code>VSet</code>
	 * 
	 * @return l'objet <code>VSet</code> cloné
	 * @throws VException
	 */
	public VSet Clone() throws VException
	{
		// The declared type is VSet, so a caller wanting VArraySet or VBitSet methods must cast.
		// The cast succeeds only if native code built that subclass.
		return CloneImp(m_pImp);
	}

	
	/**
	 * La méthode <code>Append()</code>
	 * 
	 * <p>Cette méthode ajoute un élément en fin de collection</p>
	 * 
	 * @param inValue ID de la référence à ajouter
	 * @throws VException
	 */
	public void Append(long inValue) throws VException {
		AppendImp(m_pImp, inValue);
	}
	
	/**
	 * La méthode <code>Remove()</code>
	 * 
	 * <p>Cette méthode supprime l'élément demandé de la collection</p>
	 * 
	 * @param inValue : ID de la référence à supprimer
	 * @throws VException
	 */
	public void Remove(long inValue) throws VException{
		RemoveImp(m_pImp, inValue);
	}
	
	/**
	 * La méthode <code>Include()</code>
	 * 
	 * <p>Cette méthode indique si la référence appartient à la collection</p>
	 *
	 * @param inValue : ID de la référence recherchée
	 * @return : true si l'élément appartient à la collection, false sinon
	 * @throws VException
	 */
	public boolean Include(long inValue) throws VException{
		return IncludeImp(m_pImp, inValue);
	}
	
	/**
	 * La méthode <code>MakeNewIterator()</code>
	 * 
	 * <p>Cette méthode permet de créer un itérateur pour la collection</p>
	 * 
	 * @return un objet VSetIterator
	 * @throws VException
	 */
	public VSetIterator MakeNewIterator() throws VException {
		// The iterator is a VObject_AutoCloseable of its own, with its own m_pImp and its own
		// native finalizeImp, separate from this set's.
		return MakeNewIteratorImp(m_pImp);
	}

	/**
	 * VSet.SortByRecID()
	 * <p>Sorts the set in ascending order of the record IDs.</p>
	 * @throws VException
	 */
	public void SortByRecID() throws VException
	{
		SortByRecIDImp( m_pImp);
	}
	
	/**
	 * Replaces the release hook of VObject_AutoCloseable. VArraySet and VBitSet do not override
	 * it, so they inherit this native version.
	 */
	@Override
	protected native void finalizeImp(long inImpPtr);
	
	/*
	 * bindings Java <==> C++
	 */
	private native long GetCountImp(long inImpPtr) throws VException;
	/**
	 * The getter and setter natives are overloaded, so JNI binds them by signature-qualified
	 * symbols. Keep the parameter types in step with the native exports.
	 */
	private native boolean IsSortedByRecIDImp(long inImpPtr) throws VException;
	private native void IsSortedByRecIDImp(long inImpPtr, boolean inSorted) throws VException;
	private native boolean IsEmptyImp(long inImpPtr) throws VException;
	private native VSet CloneImp(long inImpPtr) throws VException;
	private native void AppendImp(long inImpPtr,long inValue)throws VException;
	private native void RemoveImp(long inImpPtr, long inValue) throws VException;
	private native boolean IncludeImp(long inImpPtr, long inValue) throws VException;
	private native VSetIterator MakeNewIteratorImp(long inImpPtr) throws VException;
	private native void SortByRecIDImp(long inImpPtr) throws VException;
}
