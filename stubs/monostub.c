/*
 * Stand-in for the managed runtime's native side, which can't be had here. Runtime.register binds
 * each native method of a peer to a libffi closure; the closure boxes the call's Z, I and F
 * arguments and hands them to mono.android.Runtime.dispatch with the index of its entry.
 */
#include <jni.h>
#include <ffi.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
	ffi_cif cif;
	jint id;
	int count;
	char *kinds;	/* per Java argument: Z, I, F, or L for any object */
	char result;	/* V or L */
} Entry;

static jclass runtime;
static jmethodID dispatch;

static jobject box (JNIEnv *env, char kind, void *arg)
{
	const char *name = kind == 'Z' ? "java/lang/Boolean" : kind == 'I' ? "java/lang/Integer" : "java/lang/Float";
	const char *sig = kind == 'Z' ? "(Z)Ljava/lang/Boolean;" : kind == 'I' ? "(I)Ljava/lang/Integer;" : "(F)Ljava/lang/Float;";
	jvalue value;
	if (kind == 'L')
		return *(jobject *) arg;
	if (kind == 'Z')
		value.z = *(jboolean *) arg;
	else if (kind == 'I')
		value.i = *(jint *) arg;
	else
		value.f = *(jfloat *) arg;
	jclass type = (*env)->FindClass (env, name);
	return (*env)->CallStaticObjectMethodA (env, type, (*env)->GetStaticMethodID (env, type, "valueOf", sig), &value);
}

/* args: the JNIEnv, the instance, then the Java arguments */
static void call (ffi_cif *cif, void *ret, void **args, void *data)
{
	Entry *entry = data;
	JNIEnv *env = *(JNIEnv **) args [0];
	jobjectArray boxed = (*env)->NewObjectArray (env, entry->count, (*env)->FindClass (env, "java/lang/Object"), NULL);
	for (int i = 0; i < entry->count; i++)
		(*env)->SetObjectArrayElement (env, boxed, i, box (env, entry->kinds [i], args [i + 2]));
	jobject result = (*env)->CallStaticObjectMethod (env, runtime, dispatch, entry->id, *(jobject *) args [1], boxed);
	if (entry->result == 'L')
		*(jobject *) ret = result;
}

JNIEXPORT void JNICALL Java_mono_android_Runtime_bind (JNIEnv *env, jclass cls, jclass type, jstring name, jstring signature, jint id)
{
	if (runtime == NULL) {
		runtime = (*env)->NewGlobalRef (env, cls);
		dispatch = (*env)->GetStaticMethodID (env, cls, "dispatch", "(ILjava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
	}
	const char *sig = (*env)->GetStringUTFChars (env, signature, NULL);
	size_t length = strlen (sig);
	Entry *entry = calloc (1, sizeof (Entry));
	ffi_type **types = calloc (length + 2, sizeof (ffi_type *));
	entry->id = id;
	entry->kinds = calloc (length, 1);
	types [0] = types [1] = &ffi_type_pointer;
	const char *p = sig + 1;
	while (*p != ')') {
		char kind = *p == '[' ? 'L' : *p;
		if (!kind || !strchr ("ZIFL", kind))
			break;
		while (*p == '[')
			p++;
		if (*p == 'L')
			p = strchr (p, ';');
		p++;
		entry->kinds [entry->count] = kind;
		types [2 + entry->count++] = kind == 'Z' ? &ffi_type_uint8 : kind == 'I' ? &ffi_type_sint32 : kind == 'F' ? &ffi_type_float : &ffi_type_pointer;
	}
	entry->result = p [1] == 'V' ? 'V' : p [1] == 'L' || p [1] == '[' ? 'L' : 0;
	void *code;
	ffi_closure *closure = ffi_closure_alloc (sizeof (ffi_closure), &code);
	if (*p != ')' || !entry->result
	    || ffi_prep_cif (&entry->cif, FFI_DEFAULT_ABI, 2 + entry->count, entry->result == 'V' ? &ffi_type_void : &ffi_type_pointer, types) != FFI_OK
	    || ffi_prep_closure_loc (closure, &entry->cif, call, entry, code) != FFI_OK) {
		(*env)->ThrowNew (env, (*env)->FindClass (env, "java/lang/UnsupportedOperationException"), sig);
	} else {
		const char *method = (*env)->GetStringUTFChars (env, name, NULL);
		JNINativeMethod native = { (char *) method, (char *) sig, code };
		(*env)->RegisterNatives (env, type, &native, 1);
		(*env)->ReleaseStringUTFChars (env, name, method);
	}
	(*env)->ReleaseStringUTFChars (env, signature, sig);
}
