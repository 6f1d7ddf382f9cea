package com.midavex.vjava.sets;

import com.midavex.vjava.VObject_AutoCloseable;
import com.midavex.vjava.utils.VException;

/**
 * <h2>VSetIterator</h2>
 * <br>
 * <p>Un VSetIterator permet d'itérer les entités d'une VSet.
 * <br>
 * <h3>Utilisation</h3>
 * <p>Un itérateur itère les valeurs contenues dans une collection.</p>
 * <p>Les mécaniques d'itération sont :</p>
 * <ul>
 * 	<li>d'appeler <code>itérateur.FirstItem()</code> pour se positionner sur le premier élément de la collection.</li>
 * 	<li>d'appeler <code>itérateur.LastItem()</code> pour se positionner sur le dernier élément.</li>
 * 	<li>d'appeler <code>itérateur.NextItem()</code> pour avancer d'un pas.</li>
 * 	<li>d'appeler <code>itérateur.PrevItem()</code> pour reculer d'un pas.</li>
 * </ul>
 * <p>Chaque fois que vous modifiez la position d'un itérateur, l'élément sur lequel s'est positionné l'itérateur est retourné.</p>
 * <p><code>itérateur.Value()</code> renvoie à tout moment l'élément courant de l'itérateur.</p>

 */
public class VSetIterator extends VObject_AutoCloseable {

	/**
	 * La méthode <code>Value()</code>
	 * 
	 * Renvoie la valeur (référence d'entité) à la position courante de l'itérateur dans la collection.
	 * 
	 * @return la valeur à la position courante de l'itérateur dans la collection
	 * @throws VException
	 */
	public long Value() throws VException {
		// Obtained from VSet.MakeNewIterator(). Every move method also returns the element it
		// lands on, so Value() is needed only to re-read without moving.
		return GetValueImp(m_pImp);
	}
	
	/**
	 * La méthode <code>FirstItem()</code>
	 * 
	 * Positionne l'itérateur sur la première référence de la collection
	 * 
	 * @return valeur du premier élément de la collection
	 * @throws VException
	 */
	public long FirstItem() throws VException {
		// Positions and values come back as a plain long with no end marker or boolean on the Java
		// side. How running past either end is reported, by value or by VException, is left to
		// native code.
		return FirstItemImp(m_pImp);
	}
	
	/**
	 * La méthode <code>LastItem()</code>
	 * <p>Positionne l'itérateur sur la dernière référence de la collection.</p>
	 * 
	 * @return valeur du dernier élément de la collection
	 * @throws VException
	 */
	public long LastItem() throws VException {
		return LastItemImp(m_pImp);
	}
	
	/**
	 * La méthode <code>NextItem()</code>
	 * <p>Déplace l'itérateur à la position suivante dans la collection.</p>
	 * 
	 * @return la valeur à la nouvelle position de l'itérateur
	 * @throws VException
	 */
	public long NextItem() throws VException {
		return NextItemImp(m_pImp);
	}
	
	/**
	 * La méthode <code>PrevItem()</code>
	 * 
	 * <p>Déplace l'itérateur à la position précédente dans la collection.</p>
	 * 
	 * @return la valeur à la nouvelle position de l'itérateur
	 * @throws VException
	 */
	public long PrevItem() throws VException {
		// Same contract as NextItem(), in the opposite direction.
		return PrevItemImp(m_pImp);
	}

	/*
	 * Bindings en Java <==> C++
	 */
	@Override
	protected native void finalizeImp(long inImpPtr);
	private native long GetValueImp(long inImpPtr) throws VException;
	private native long FirstItemImp(long inImpPtr) throws VException;
	private native long LastItemImp(long inImpPtr) throws VException;
	private native long NextItemImp(long inImpPtr) throws VException;
	private native long PrevItemImp(long inImpPtr) throws VException;

}
