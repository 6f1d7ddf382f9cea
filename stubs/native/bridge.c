/*
 * Stand-in for the engine's JNI library (libvjava_release_x64.so). It holds no engine logic: it
 * binds each native method of com.midavex.vjava to the static method of the same name in the
 * stand-in engine (Java package stub) through a libffi closure, and gives the Java side two
 * helpers: making a project object without its constructor, and making a VException.
 * A call whose handle is negative, or with an argument whose handle is, belongs to a remote object
 * and goes to stub.Bridge.forward.
 */
#include <jni.h>
#include <ffi.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
	jclass cls;          /* stand-in class (global reference) */
	jmethodID mid;       /* stand-in static method */
	jint id;             /* binding index on the Java side */
	int isStatic;
	int np;              /* parameters of the native, without env and this */
	char ret;
	char *types;         /* one letter per parameter: Z B C S I J F D L */
	ffi_cif cif;
	ffi_type **argTypes;
} Binding;

static jclass bridgeClass, vobjectClass;
static jmethodID forwardMid, bitsMid;
static jfieldID impField;

static ffi_type *ffiType(char c) {
	switch (c) {
	case 'Z': return &ffi_type_uint8;
	case 'B': return &ffi_type_sint8;
	case 'C': return &ffi_type_uint16;
	case 'S': return &ffi_type_sint16;
	case 'I': return &ffi_type_sint32;
	case 'J': return &ffi_type_sint64;
	case 'F': return &ffi_type_float;
	case 'D': return &ffi_type_double;
	case 'V': return &ffi_type_void;
	default: return &ffi_type_pointer;
	}
}

/* Reduces a descriptor's parameters to one letter each; returns the count, *ret gets the result. */
static int parseDescriptor(const char *d, char *out, char *ret) {
	int n = 0;
	for (d++; *d != ')'; d++) {
		char c = *d;
		if (c == '[') {
			while (*d == '[') d++;
			if (*d == 'L') d = strchr(d, ';');
			c = 'L';
		} else if (c == 'L') {
			d = strchr(d, ';');
		}
		out[n++] = c;
	}
	*ret = (d[1] == '[') ? 'L' : d[1];
	return n;
}

/* Remote objects: the whole call goes to Java as raw bits and references. */
static void forward(JNIEnv *env, Binding *b, jvalue *v, int nv, void *ret) {
	jlongArray prims = (*env)->NewLongArray(env, nv);
	jobjectArray refs = (*env)->NewObjectArray(env, nv, (*env)->FindClass(env, "java/lang/Object"), NULL);
	jlong bits[nv > 0 ? nv : 1];
	int off = b->isStatic ? 0 : 1;
	for (int k = 0; k < nv; k++) {
		char t = (k < off) ? 'L' : b->types[k - off];
		bits[k] = 0;
		switch (t) {
		case 'Z': bits[k] = v[k].z; break;
		case 'B': bits[k] = v[k].b; break;
		case 'C': bits[k] = v[k].c; break;
		case 'S': bits[k] = v[k].s; break;
		case 'I': bits[k] = v[k].i; break;
		case 'J': bits[k] = v[k].j; break;
		case 'F': { jint f; memcpy(&f, &v[k].f, 4); bits[k] = f; break; }
		case 'D': memcpy(&bits[k], &v[k].d, 8); break;
		default: (*env)->SetObjectArrayElement(env, refs, k, v[k].l);
		}
	}
	(*env)->SetLongArrayRegion(env, prims, 0, nv, bits);
	jobject r = (*env)->CallStaticObjectMethod(env, bridgeClass, forwardMid, b->id, prims, refs);
	if (b->ret == 'V' || (*env)->ExceptionCheck(env)) {
		if (b->ret == 'L') *(jobject *)ret = NULL;
		else if (b->ret != 'V') memset(ret, 0, sizeof(ffi_arg) > 8 ? sizeof(ffi_arg) : 8);
		return;
	}
	if (b->ret == 'L') { *(jobject *)ret = r; return; }
	jlong x = (*env)->CallStaticLongMethod(env, bridgeClass, bitsMid, r);
	switch (b->ret) {
	case 'F': { jint f = (jint)x; memcpy(ret, &f, 4); break; }
	case 'D': memcpy(ret, &x, 8); break;
	case 'J': *(jlong *)ret = x; break;
	case 'Z': case 'C': *(ffi_arg *)ret = (ffi_arg)x; break;
	default: *(ffi_sarg *)ret = (ffi_sarg)x;
	}
}

/* Whether a project object among the arguments is remote (a negative handle). */
static int remoteArg(JNIEnv *env, Binding *b, jvalue *v) {
	int off = b->isStatic ? 0 : 1;
	for (int i = 0; i < b->np; i++) {
		jobject o = v[i + off].l;
		if (b->types[i] == 'L' && o != NULL && (*env)->IsInstanceOf(env, o, vobjectClass)
				&& (*env)->GetLongField(env, o, impField) < 0)
			return 1;
	}
	return 0;
}

static void handler(ffi_cif *cif, void *ret, void **args, void *data) {
	Binding *b = data;
	JNIEnv *env = *(JNIEnv **)args[0];
	int nv = b->np + (b->isStatic ? 0 : 1), k = 0;
	jvalue v[nv > 0 ? nv : 1];
	if (!b->isStatic) v[k++].l = *(jobject *)args[1];
	for (int i = 0; i < b->np; i++, k++) {
		void *a = args[2 + i];
		switch (b->types[i]) {
		case 'Z': v[k].z = *(jboolean *)a; break;
		case 'B': v[k].b = *(jbyte *)a; break;
		case 'C': v[k].c = *(jchar *)a; break;
		case 'S': v[k].s = *(jshort *)a; break;
		case 'I': v[k].i = *(jint *)a; break;
		case 'J': v[k].j = *(jlong *)a; break;
		case 'F': v[k].f = *(jfloat *)a; break;
		case 'D': v[k].d = *(jdouble *)a; break;
		default: v[k].l = *(jobject *)a;
		}
	}
	if ((!b->isStatic && b->np > 0 && b->types[0] == 'J' && v[1].j < 0) || remoteArg(env, b, v)) {
		forward(env, b, v, nv, ret);
		return;
	}
	switch (b->ret) {
	case 'V': (*env)->CallStaticVoidMethodA(env, b->cls, b->mid, v); break;
	case 'Z': *(ffi_arg *)ret = (*env)->CallStaticBooleanMethodA(env, b->cls, b->mid, v); break;
	case 'B': *(ffi_sarg *)ret = (*env)->CallStaticByteMethodA(env, b->cls, b->mid, v); break;
	case 'C': *(ffi_arg *)ret = (*env)->CallStaticCharMethodA(env, b->cls, b->mid, v); break;
	case 'S': *(ffi_sarg *)ret = (*env)->CallStaticShortMethodA(env, b->cls, b->mid, v); break;
	case 'I': *(ffi_sarg *)ret = (*env)->CallStaticIntMethodA(env, b->cls, b->mid, v); break;
	case 'J': *(jlong *)ret = (*env)->CallStaticLongMethodA(env, b->cls, b->mid, v); break;
	case 'F': *(jfloat *)ret = (*env)->CallStaticFloatMethodA(env, b->cls, b->mid, v); break;
	case 'D': *(jdouble *)ret = (*env)->CallStaticDoubleMethodA(env, b->cls, b->mid, v); break;
	default: *(jobject *)ret = (*env)->CallStaticObjectMethodA(env, b->cls, b->mid, v);
	}
}

static void throwError(JNIEnv *env, const char *msg) {
	(*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"), msg);
}

static void JNICALL bridgeRegister(JNIEnv *env, jclass self, jint id, jclass target, jstring name, jstring sig,
		jboolean isStatic, jclass impl, jstring implSig) {
	const char *n = (*env)->GetStringUTFChars(env, name, NULL);
	const char *s = (*env)->GetStringUTFChars(env, sig, NULL);
	const char *is = (*env)->GetStringUTFChars(env, implSig, NULL);
	Binding *b = calloc(1, sizeof(Binding));
	b->types = malloc(strlen(s) + 1);
	b->np = parseDescriptor(s, b->types, &b->ret);
	b->id = id;
	b->isStatic = isStatic;
	b->cls = (*env)->NewGlobalRef(env, impl);
	b->mid = (*env)->GetStaticMethodID(env, impl, n, is);
	b->argTypes = malloc(sizeof(ffi_type *) * (b->np + 2));
	b->argTypes[0] = b->argTypes[1] = &ffi_type_pointer;
	for (int i = 0; i < b->np; i++) b->argTypes[i + 2] = ffiType(b->types[i]);
	void *code;
	ffi_closure *closure = ffi_closure_alloc(sizeof(ffi_closure), &code);
	if (b->mid == NULL) {
		/* NoSuchMethodError is pending */
	} else if (closure == NULL
			|| ffi_prep_cif(&b->cif, FFI_DEFAULT_ABI, b->np + 2, ffiType(b->ret), b->argTypes) != FFI_OK
			|| ffi_prep_closure_loc(closure, &b->cif, handler, b, code) != FFI_OK) {
		throwError(env, "ffi closure failed");
	} else {
		JNINativeMethod m = { (char *)n, (char *)s, code };
		(*env)->RegisterNatives(env, target, &m, 1);
	}
	(*env)->ReleaseStringUTFChars(env, name, n);
	(*env)->ReleaseStringUTFChars(env, sig, s);
	(*env)->ReleaseStringUTFChars(env, implSig, is);
}

static jobject JNICALL bridgeAlloc(JNIEnv *env, jclass self, jclass cls, jlong imp) {
	jobject o = (*env)->AllocObject(env, cls);
	if (o != NULL) (*env)->SetLongField(env, o, impField, imp);
	return o;
}

static jobject JNICALL bridgeException(JNIEnv *env, jclass self, jlong code, jstring msg) {
	jclass c = (*env)->FindClass(env, "com/midavex/vjava/utils/VException");
	jmethodID ctor = (*env)->GetMethodID(env, c, "<init>", "(JLjava/lang/String;)V");
	return (*env)->NewObject(env, c, ctor, code, msg);
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
	JNIEnv *env;
	if ((*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_8) != JNI_OK) return JNI_ERR;
	jclass c = (*env)->FindClass(env, "stub/Bridge");
	jclass vobject = (*env)->FindClass(env, "com/midavex/vjava/VObject");
	if (c == NULL || vobject == NULL) return JNI_ERR;
	bridgeClass = (*env)->NewGlobalRef(env, c);
	vobjectClass = (*env)->NewGlobalRef(env, vobject);
	impField = (*env)->GetFieldID(env, vobject, "m_pImp", "J");
	JNINativeMethod own[] = {
		{ "register", "(ILjava/lang/Class;Ljava/lang/String;Ljava/lang/String;ZLjava/lang/Class;Ljava/lang/String;)V",
				(void *)bridgeRegister },
		{ "alloc", "(Ljava/lang/Class;J)Ljava/lang/Object;", (void *)bridgeAlloc },
		{ "exception", "(JLjava/lang/String;)Ljava/lang/Object;", (void *)bridgeException },
	};
	if ((*env)->RegisterNatives(env, c, own, 3) != 0) return JNI_ERR;
	forwardMid = (*env)->GetStaticMethodID(env, c, "forward", "(I[J[Ljava/lang/Object;)Ljava/lang/Object;");
	bitsMid = (*env)->GetStaticMethodID(env, c, "bits", "(Ljava/lang/Object;)J");
	jmethodID bind = (*env)->GetStaticMethodID(env, c, "bind", "()V");
	if (forwardMid == NULL || bitsMid == NULL || bind == NULL) return JNI_ERR;
	(*env)->CallStaticVoidMethod(env, c, bind);
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionDescribe(env);
		return JNI_ERR;
	}
	return JNI_VERSION_1_8;
}
