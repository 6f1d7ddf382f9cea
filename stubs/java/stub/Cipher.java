package stub;

import com.midavex.vjava.utils.VException;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the engine's encryption. A scope (the records of the database "", its structure
 * "Structure", a table "t<id>.", a field "f<id>.") is encrypted when vsys_props holds its
 * "<scope>Crypt": a salt and a check ciphered with the key (AES-GCM, the key derived from the key
 * text by PBKDF2). A field's values are ciphered with the key of its nearest encrypted scope (field,
 * table, database) as BLOBs; the keys given live in memory until Close. An encrypted structure is
 * sealed in the file at Close: tables and columns renamed vsys_s<id> and vsys_c<id>, and the names,
 * methods and defaults in vsys_tables and vsys_fields ciphered; the right key unseals it.
 */
final class Cipher {
	static final String kStructure = "Structure";
	private static final byte[] CHECK = "vjava key check".getBytes(StandardCharsets.UTF_8);
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final Map<Db, Map<String, SecretKey>> KEYS = Collections.synchronizedMap(new WeakHashMap<>());
	private static final Base64.Encoder B64 = Base64.getEncoder();

	private Cipher() {
	}

	/** The scopes that an EVDataKind names on a database. */
	static String[] scopes(long dataKind) {
		return dataKind == 1 ? new String[] { kStructure }
				: dataKind == 3 ? new String[] { "" } : new String[] { kStructure, "" };
	}

	static String scope(Tbl t) {
		return "t" + t.id + ".";
	}

	static String scope(Fld f) {
		return "f" + f.id + ".";
	}

	/** The database of a table, which must belong to an open one. */
	static Db db(Tbl t) throws VException {
		t.conn();
		return t.db;
	}

	static Db db(Fld f) throws VException {
		if (f.table == null)
			throw Err.of(Err.kNotOpen, "Field " + f.name + " belongs to no table");
		return db(f.table);
	}

	static boolean encrypted(Db db, String scope) {
		String v = db.prop(scope + "Crypt");
		return v != null && !v.isEmpty();
	}

	private static Map<String, SecretKey> keys(Db db) {
		return KEYS.computeIfAbsent(db, d -> new ConcurrentHashMap<>());
	}

	static boolean requires(Db db, String scope) {
		return scope != null && encrypted(db, scope) && !keys(db).containsKey(scope);
	}

	/** The first encrypted scope of those given, or null. */
	static String nearest(Db db, String... scopes) {
		for (String s : scopes)
			if (encrypted(db, s))
				return s;
		return null;
	}

	static String nearest(Tbl t) {
		return nearest(t.db, scope(t), "");
	}

	/** The scope whose key ciphers a field's values (a method field's values are computed, never ciphered). */
	static String nearest(Fld f) {
		Db db = f.table == null ? null : f.table.db;
		return db == null || f.isMethod() ? null : nearest(db, scope(f), scope(f.table), "");
	}

	/** Refuses to read an encrypted structure whose key was not given. */
	static void check(Db db) throws VException {
		if (requires(db, kStructure))
			throw Err.of(Err.kWrongKey, "The structure of the database is encrypted: give its key with UseEncryptionKey");
	}

	private static SecretKey key(Map<String, SecretKey> keys, String scope) throws VException {
		if (scope == null)
			return null;
		SecretKey k = keys.get(scope);
		if (k == null)
			throw Err.of(Err.kWrongKey, "The data is encrypted: give its key with UseEncryptionKey");
		return k;
	}

	/** A field's value as stored: ciphered where the field is encrypted. */
	static Object out(Fld f, Object v) throws VException {
		String s = nearest(f);
		return s == null ? v : cipher(key(keys(f.table.db), s), v);
	}

	/** A stored value as the field holds it: deciphered where the field is encrypted. */
	static Object in(Fld f, Object v) throws VException {
		String s = nearest(f);
		return s == null ? v : decipher(key(keys(f.table.db), s), v);
	}

	/** Whether a field is a method over encrypted fields, which SQLite computes on the ciphered values. */
	static boolean recomputed(Fld f) {
		return f.isMethod() && f.table != null && f.table.db != null && f.table.fields.stream().anyMatch(o -> nearest(o) != null);
	}

	/** A field's value in a stored row; a method over encrypted fields is computed again on their plain values. */
	static Object in(Fld f, Object[] row, List<String> cols) throws VException {
		Object v = row[cols.indexOf(f.name.toLowerCase())];
		if (!recomputed(f))
			return in(f, v);
		StringBuilder sel = new StringBuilder();
		List<Object> params = new ArrayList<>();
		for (Fld o : f.table.fields)
			if (!o.isMethod() || o != f && java.util.regex.Pattern.compile("(?i)(?<!\\w)" + java.util.regex.Pattern.quote(o.name) + "(?!\\w)").matcher(f.method).find()) {
				sel.append(params.isEmpty() ? "? AS " : ", ? AS ").append(Sql.id(o.name));
				params.add(in(o, row, cols));
			}
		return Sql.one(f.table.conn(), "SELECT " + f.method + " FROM (SELECT " + sel + ")", params.toArray());
	}

	private static Object cipher(SecretKey k, Object v) throws VException {
		if (k == null || v == null)
			return v;
		byte[] b = v instanceof byte[] ? (byte[]) v
				: v instanceof String ? ((String) v).getBytes(StandardCharsets.UTF_8)
						: ByteBuffer.allocate(8).putLong(v instanceof Double ? Double.doubleToLongBits((Double) v) : ((Number) v).longValue()).array();
		char tag = v instanceof byte[] ? 'B' : v instanceof String ? 'S' : v instanceof Double ? 'D' : 'L';
		return seal(k, ByteBuffer.allocate(b.length + 1).put((byte) tag).put(b).array());
	}

	private static Object decipher(SecretKey k, Object v) throws VException {
		if (k == null || !(v instanceof byte[]))
			return v;
		byte[] b = open(k, (byte[]) v);
		ByteBuffer r = ByteBuffer.wrap(b, 1, b.length - 1);
		switch (b[0]) {
		case 'B':
			return Arrays.copyOfRange(b, 1, b.length);
		case 'S':
			return new String(b, 1, b.length - 1, StandardCharsets.UTF_8);
		case 'D':
			return r.getDouble();
		default:
			return r.getLong();
		}
	}

	private static SecretKey derive(String key, byte[] salt) throws VException {
		try {
			PBEKeySpec spec = new PBEKeySpec(key == null ? new char[0] : key.toCharArray(), salt, 20000, 256);
			return new SecretKeySpec(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded(), "AES");
		} catch (GeneralSecurityException e) {
			throw Err.of(Err.kBadArgument, "Unusable encryption key: " + e.getMessage());
		}
	}

	/** AES-GCM: a random nonce, then the ciphertext and its tag. */
	private static byte[] seal(SecretKey k, byte[] plain) throws VException {
		try {
			byte[] iv = new byte[12];
			RANDOM.nextBytes(iv);
			javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding");
			c.init(javax.crypto.Cipher.ENCRYPT_MODE, k, new GCMParameterSpec(128, iv));
			byte[] out = c.doFinal(plain);
			return ByteBuffer.allocate(iv.length + out.length).put(iv).put(out).array();
		} catch (GeneralSecurityException e) {
			throw Err.of(Err.kGeneral, e.toString());
		}
	}

	private static byte[] open(SecretKey k, byte[] sealed) throws VException {
		try {
			javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding");
			c.init(javax.crypto.Cipher.DECRYPT_MODE, k, new GCMParameterSpec(128, sealed, 0, 12));
			return c.doFinal(sealed, 12, sealed.length - 12);
		} catch (GeneralSecurityException | RuntimeException e) {
			throw Err.of(Err.kWrongKey, "Wrong encryption key");
		}
	}

	/** The key text checked against a scope's stored check; a wrong one is refused. */
	private static SecretKey checked(Db db, String scope, String key) throws VException {
		String[] v = db.prop(scope + "Crypt").split(":");
		SecretKey k = derive(key, Base64.getDecoder().decode(v[0]));
		open(k, Base64.getDecoder().decode(v[1]));
		return k;
	}

	private static void notEncrypted(Db db, String scope) throws VException {
		if (!encrypted(db, scope))
			throw Err.of(Err.kBadArgument, "Not encrypted: " + (scope.isEmpty() ? "the database" : scope));
	}

	static void encrypt(Db db, String scope, String key) throws VException {
		if (encrypted(db, scope))
			throw Err.of(Err.kExists, "Already encrypted: change its key with ChangeEncryptionKey");
		rekey(db, scope, key);
	}

	private static void rekey(Db db, String scope, String key) throws VException {
		byte[] salt = new byte[16];
		RANDOM.nextBytes(salt);
		SecretKey k = derive(key, salt);
		change(db, scope, k, B64.encodeToString(salt) + ":" + B64.encodeToString(seal(k, CHECK)));
	}

	static void decrypt(Db db, String scope, String key) throws VException {
		notEncrypted(db, scope);
		use(db, scope, key);
		change(db, scope, null, "");
	}

	static void changeKey(Db db, String scope, String oldKey, String newKey) throws VException {
		notEncrypted(db, scope);
		use(db, scope, oldKey);
		rekey(db, scope, newKey);
	}

	/** Gives the key of a scope (none: nothing to do): checked, kept until Close, and a sealed structure unsealed. */
	static void use(Db db, String scope, String key) throws VException {
		if (scope == null)
			return;
		SecretKey k = checked(db, scope, key);
		keys(db).put(scope, k);
		if (scope.equals(kStructure) && Boolean.parseBoolean(db.prop("StructureSealed")))
			unseal(db, k);
	}

	/** Sets a scope's key (null: none) and ciphers again every value whose key changes with it. */
	private static void change(Db db, String scope, SecretKey k, String stored) throws VException {
		List<Fld> fs = new ArrayList<>();
		for (Tbl t : Schema.tables(db))
			for (Fld f : t.fields)
				if (scope.isEmpty() || scope.equals(scope(t)) || scope.equals(scope(f)))
					fs.add(f);
		List<String> was = new ArrayList<>();
		for (Fld f : fs)
			was.add(nearest(f));
		Map<String, SecretKey> old = new HashMap<>(keys(db));
		Map<String, String> props = new java.util.LinkedHashMap<>(db.props);
		Sql.exec(db.conn(), "PRAGMA secure_delete = ON");
		Sql.exec(db.conn(), "SAVEPOINT vsys_crypt");
		try {
			db.prop(scope + "Crypt", stored);
			if (k == null)
				keys(db).remove(scope);
			else
				keys(db).put(scope, k);
			if (scope.equals(kStructure))
				db.prop("StructureEncrypted", k != null);
			for (int i = 0; i < fs.size(); i++) {
				Fld f = fs.get(i);
				String now = nearest(f);
				if (!Objects.equals(was.get(i), now) || scope.equals(now)) {
					SecretKey from = key(old, was.get(i)), to = key(keys(db), now);
					for (Object[] r : Sql.rows(db.conn(), "SELECT rowid, " + Sql.id(f.name) + " FROM " + f.table.quotedName()))
						Sql.exec(db.conn(), "UPDATE " + f.table.quotedName() + " SET " + Sql.id(f.name) + " = ? WHERE rowid = ?",
								cipher(to, decipher(from, r[1])), r[0]);
				}
			}
			Sql.exec(db.conn(), "RELEASE vsys_crypt");
		} catch (VException e) {
			Sql.exec(db.conn(), "ROLLBACK TO vsys_crypt");
			Sql.exec(db.conn(), "RELEASE vsys_crypt");
			db.props.clear();
			db.props.putAll(props);
			keys(db).clear();
			keys(db).putAll(old);
			throw e;
		}
	}

	/** At Close: an encrypted structure whose key was given is sealed in the file. */
	static void close(Db db) throws VException {
		SecretKey k = keys(db).get(kStructure);
		if (k != null && !Boolean.parseBoolean(db.prop("StructureSealed")))
			seal(db, k);
	}

	/** At Close, whatever happens: the keys given are forgotten. */
	static void forget(Db db) {
		KEYS.remove(db);
	}

	private static String hide(SecretKey k, Object v) throws VException {
		return v == null ? null : B64.encodeToString(seal(k, v.toString().getBytes(StandardCharsets.UTF_8)));
	}

	private static String show(SecretKey k, Object v) throws VException {
		return v == null ? null : new String(open(k, Base64.getDecoder().decode(v.toString())), StandardCharsets.UTF_8);
	}

	private static void seal(Db db, SecretKey k) throws VException {
		Connection c = db.conn();
		Sql.exec(c, "PRAGMA secure_delete = ON");
		for (Tbl t : Schema.tables(db)) {
			for (Object[] f : Sql.rows(c, "SELECT id, name, method, defval FROM vsys_fields WHERE tbl = ?", t.id)) {
				Sql.exec(c, "ALTER TABLE " + t.quotedName() + " RENAME COLUMN " + Sql.id((String) f[1]) + " TO vsys_c" + f[0]);
				Sql.exec(c, "UPDATE vsys_fields SET name = ?, method = ?, defval = ? WHERE id = ?", hide(k, f[1]), hide(k, f[2]),
						hide(k, f[3]), f[0]);
			}
			Sql.exec(c, "ALTER TABLE " + t.quotedName() + " RENAME TO vsys_s" + t.id);
			Sql.exec(c, "UPDATE vsys_tables SET name = ? WHERE id = ?", hide(k, t.name), t.id);
		}
		db.prop("StructureSealed", true);
	}

	private static void unseal(Db db, SecretKey k) throws VException {
		Connection c = db.conn();
		Sql.exec(c, "PRAGMA secure_delete = ON");
		for (Object[] t : Sql.rows(c, "SELECT id, name FROM vsys_tables")) {
			String name = show(k, t[1]);
			Sql.exec(c, "ALTER TABLE vsys_s" + t[0] + " RENAME TO " + Sql.id(name));
			Sql.exec(c, "UPDATE vsys_tables SET name = ? WHERE id = ?", name, t[0]);
			for (Object[] f : Sql.rows(c, "SELECT id, name, method, defval FROM vsys_fields WHERE tbl = ?", t[0])) {
				String field = show(k, f[1]);
				Sql.exec(c, "ALTER TABLE " + Sql.id(name) + " RENAME COLUMN vsys_c" + f[0] + " TO " + Sql.id(field));
				Sql.exec(c, "UPDATE vsys_fields SET name = ?, method = ?, defval = ? WHERE id = ?", field, show(k, f[2]),
						show(k, f[3]), f[0]);
			}
		}
		db.prop("StructureSealed", false);
	}

	/** A clone's keys: those given to the database it was made from. */
	static void copyKeys(Db from, Db to) {
		keys(to).putAll(keys(from));
	}
}
