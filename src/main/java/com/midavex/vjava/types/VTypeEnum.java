package com.midavex.vjava.types;

import com.midavex.vjava.VType;
import com.midavex.vjava.utils.VException;

/**
 * La Classe <code>VTypeEnum</code>
 * <p> Les objets VTypeEnum sont utilisés pour représenter des mots clés parmi un ensemble de valeurs possibles.
Chaque ensemble de valeurs possibles constitue une énumération.</p>
 * <p>Chaque mot clé intervenant dans une énumération a un nom et une valeur numérique.</p>
*/
public class VTypeEnum extends VType {

	
	/**
	 * La méthode <code>IdentCount()</code>
	 * <p>Renvoie le nombre de mots clés possibles constituant l'énumération </p>
	 * 
	 * @return : un long représentant le nombre de mots clés
	 * @throws VException
	 */
	public long IdentCount() throws VException {
		// The native count is an int widened to long, so the result never exceeds
		// Integer.MAX_VALUE.
		return GetIdentCountImp(m_pImp);
	}
	
	/**
	 * La méthode <code>Ident()</code>
	 * 
	 * @param inIndex : valeur numérique d'index du mot clé
	 * @return le mot clé correspondant à l'index donné
	 * @throws VException
	 */
	public String Ident(int inIndex) throws VException {
		// Takes an int index, which is safe for any count from IdentCount() because that count
		// started as an int. This is not shown to be the inverse of IdentAsInt(), which returns
		// the keyword's numeric value.
		return GetIdentImp(m_pImp, inIndex);
	}
	
	/**
	 * La méthode <code>IdentAsInt()</code>
	 * 
	 * @param inIdent : la chaine représentant le mot clé
	 * @return la valeur numérique associée au mot clé
	 * @throws VException
	 */
	public int IdentAsInt(String inIdent) throws VException {
		return GetIdentAsIntImp(m_pImp, inIdent);
	}
	
	//java <=> C++ bindings
	private native int GetIdentCountImp(long impPtr) throws VException;
	private native String GetIdentImp(long impPtr, int inIndex) throws VException;
	private native int GetIdentAsIntImp(long inImpPtr, String inIdent) throws VException;
}
