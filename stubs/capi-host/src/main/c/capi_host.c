/*
 * capi_host.c - stands in for the native program that hosts the library's C-API (kernel.capi).
 *
 * A native program starts a JVM on the library's jars, registers the natives of
 * capi.NativeCallbacks, builds its parameter objects through CApiObjectCreator and calls the static
 * int entry points of the CApi* classes. The kernel calls back through NativeCallbacks with the
 * address of one of the program's C functions and an opaque context; the trampolines below call the
 * function at that address and hand its result back. The user's A (A006), X (X002) and E (E002)
 * keys stay here, in C (OpenSSL); the persister writes files, the progress callback prints.
 *
 * Build: gcc -o capi-host capi_host.c -I$JAVA_HOME/include -I$JAVA_HOME/include/linux
 *            -L$JAVA_HOME/lib/server -Wl,-rpath,$JAVA_HOME/lib/server -ljvm -lcrypto
 * Run:   capi-host [-J<jvm option>]... <class path> <server url> <host id> <partner id> <user id>
 *            <work dir> <server certificate PEM> <upload file>
 */
#include <jni.h>
#include <glob.h>
#include <openssl/evp.h>
#include <openssl/pem.h>
#include <openssl/rsa.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

#define CAPI "de/lanvetia/fis/travic/ebics/kernel/capi/"
#define S "Ljava/lang/String;"
#define L(c) "L" CAPI c ";"
#define SP "Lde/lanvetia/fis/travic/ebics/kernel/api/parameters/ServerParameters;"
#define UP "Lde/lanvetia/fis/travic/ebics/kernel/api/parameters/UserParameters;"

/* The host's own data, handed to the kernel as the opaque context of every call. */
typedef struct {
    EVP_PKEY *a, *x, *e;
    const char *dir;
    volatile int haa, info;
} Host;

/* ---- the program's C callbacks ---------------------------------------------------------- */

typedef int (*persist_fn)(const char *key, const unsigned char *data, int len, void *ctx);
typedef int (*delete_fn)(void *ctx);
typedef void (*progress_fn)(int stage, double percent, long long phase, long long segment, void *ctx);
typedef unsigned char *(*bytes_fn)(const unsigned char *in, int len, int *outLen, void *ctx);
typedef unsigned char *(*retrieve_fn)(const char *key, int *outLen, void *ctx);
typedef int (*haa_service_fn)(long long ts, const char *partner, const char *user, const char *name,
                              const char *scope, const char *option, const char *container,
                              const char *msgName, const char *variant, const char *version, const char *format);
typedef int (*haa_ordertype_fn)(long long ts, const char *partner, const char *user, const char *orderTypes);
typedef int (*info_fn)(long long ts, const char *lang, const char *info);
typedef int (*message_fn)(const char *message);
typedef void (*status_fn)(long long status, void *ctx);
typedef int (*media_fn)(long long media, void *ctx);
typedef unsigned char *(*pin_fn)(long long pinType, int *outLen, void *ctx);

static Host *the_host; /* the websocket event callbacks get no context */

static void path_of(char *out, size_t n, const Host *h, const char *key) {
    snprintf(out, n, "%s/persist-%s", h->dir, key);
    for (char *p = out + strlen(h->dir) + 1; *p; p++)
        if (*p == '/') *p = '_';
}

static int persist(const char *key, const unsigned char *data, int len, void *ctx) {
    char path[4096];
    path_of(path, sizeof path, ctx, key);
    FILE *f = fopen(path, "wb");
    if (!f) return 1;
    int ok = fwrite(data, 1, len, f) == (size_t) len;
    printf("  persist key=%s bytes=%d\n", key, len);
    return fclose(f) == 0 && ok ? 0 : 1;
}

static int persist_delete(void *ctx) {
    char pattern[4096];
    glob_t files;
    int rc = 0;
    path_of(pattern, sizeof pattern, ctx, "*");
    if (glob(pattern, 0, NULL, &files) == 0) {
        for (size_t i = 0; i < files.gl_pathc; i++) rc |= unlink(files.gl_pathv[i]) != 0;
        globfree(&files);
    }
    printf("  persist delete\n");
    return rc;
}

static void progress(int stage, double percent, long long phase, long long segment, void *ctx) {
    (void) ctx;
    printf("  progress stage=%d percent=%.1f segment=%lld/%lld\n", stage, percent, phase, segment);
}

/* Runs one RSA private key operation: sign or decrypt with the given padding. */
static unsigned char *rsa_op(EVP_PKEY *key, int decrypt, int padding, const unsigned char *in, size_t len, int *outLen) {
    EVP_PKEY_CTX *c = EVP_PKEY_CTX_new(key, NULL);
    size_t n = 0;
    unsigned char *out = NULL;
    int ok = c && (decrypt ? EVP_PKEY_decrypt_init(c) : EVP_PKEY_sign_init(c)) > 0
             && EVP_PKEY_CTX_set_rsa_padding(c, padding) > 0
             && (decrypt || EVP_PKEY_CTX_set_signature_md(c, EVP_sha256()) > 0)
             && (padding != RSA_PKCS1_PSS_PADDING || EVP_PKEY_CTX_set_rsa_pss_saltlen(c, 32) > 0)
             && (decrypt ? EVP_PKEY_decrypt(c, NULL, &n, in, len) : EVP_PKEY_sign(c, NULL, &n, in, len)) > 0
             && (out = malloc(n)) != NULL
             && (decrypt ? EVP_PKEY_decrypt(c, out, &n, in, len) : EVP_PKEY_sign(c, out, &n, in, len)) > 0;
    EVP_PKEY_CTX_free(c);
    if (!ok) { free(out); return NULL; }
    *outLen = (int) n;
    return out;
}

/* X002: RSA PKCS#1 v1.5 over the SHA-256 digest the kernel hands in. */
static unsigned char *sign_x002(const unsigned char *digest, int len, int *outLen, void *ctx) {
    printf("  sign X002 digest=%d bytes\n", len);
    return len == 32 ? rsa_op(((Host *) ctx)->x, 0, RSA_PKCS1_PADDING, digest, len, outLen) : NULL;
}

/* A006: RSASSA-PSS (SHA-256, MGF1, 32 byte salt) with the 32 bytes handed in as the message hash. */
static unsigned char *sign_a006(const unsigned char *hash, int len, int *outLen, void *ctx) {
    printf("  sign A006 hash=%d bytes\n", len);
    return len == 32 ? rsa_op(((Host *) ctx)->a, 0, RSA_PKCS1_PSS_PADDING, hash, len, outLen) : NULL;
}

/* E002: RSA PKCS#1 v1.5 decryption of the transaction key. */
static unsigned char *decrypt_e002(const unsigned char *data, int len, int *outLen, void *ctx) {
    printf("  decrypt E002 bytes=%d\n", len);
    return rsa_op(((Host *) ctx)->e, 1, RSA_PKCS1_PADDING, data, len, outLen);
}

static int on_haa_service(long long ts, const char *partner, const char *user, const char *name,
                          const char *scope, const char *option, const char *container,
                          const char *msgName, const char *variant, const char *version, const char *format) {
    (void) scope; (void) option; (void) container; (void) variant; (void) version; (void) format;
    printf("  event HAA service ts=%lld partner=%s user=%s service=%s msgName=%s\n", ts, partner, user,
           name ? name : "-", msgName ? msgName : "-");
    the_host->haa = 1;
    return 0;
}

static int on_haa_ordertype(long long ts, const char *partner, const char *user, const char *orderTypes) {
    printf("  event HAA orderType ts=%lld partner=%s user=%s orderType=%s\n", ts, partner, user, orderTypes);
    the_host->haa = 1;
    return 0;
}

static int on_info(long long ts, const char *lang, const char *info) {
    printf("  event INFO ts=%lld lang=%s info=%s\n", ts, lang ? lang : "-", info ? info : "-");
    the_host->info = 1;
    return 0;
}

static int on_error(const char *message) { printf("  event ERROR %s\n", message); return 0; }

static int on_close(const char *message) { printf("  event CLOSE %s\n", message ? message : "-"); return 0; }

/* ---- the NativeCallbacks natives: call the C function at the address, as the kernel expects -- */

#define FN(type, addr) ((type) (intptr_t) (addr))
#define CTX(c) ((void *) (intptr_t) (c))

static const char *utf(JNIEnv *env, jstring s) { return s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL; }
static void unutf(JNIEnv *env, jstring s, const char *c) { if (s) (*env)->ReleaseStringUTFChars(env, s, c); }

/* Hands a malloc'd buffer to Java as byte[]; NULL (failure or cancel) stays null. */
static jbyteArray to_java(JNIEnv *env, unsigned char *buf, int len) {
    if (!buf) return NULL;
    jbyteArray a = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, a, 0, len, (jbyte *) buf);
    free(buf);
    return a;
}

static jbyteArray call_bytes(JNIEnv *env, jlong addr, jbyteArray in, jlong ctx) {
    if (!addr || !in) return NULL;
    int outLen = 0, len = (*env)->GetArrayLength(env, in);
    jbyte *b = (*env)->GetByteArrayElements(env, in, NULL);
    unsigned char *out = FN(bytes_fn, addr)((unsigned char *) b, len, &outLen, CTX(ctx));
    (*env)->ReleaseByteArrayElements(env, in, b, JNI_ABORT);
    return to_java(env, out, outLen);
}

static jint JNICALL n_persist(JNIEnv *env, jclass c, jlong addr, jstring key, jbyteArray data, jlong ctx) {
    (void) c;
    if (!addr) return 1;
    const char *k = utf(env, key);
    int len = data ? (*env)->GetArrayLength(env, data) : 0;
    jbyte *b = data ? (*env)->GetByteArrayElements(env, data, NULL) : NULL;
    int rc = FN(persist_fn, addr)(k, (unsigned char *) b, len, CTX(ctx));
    if (b) (*env)->ReleaseByteArrayElements(env, data, b, JNI_ABORT);
    unutf(env, key, k);
    return rc;
}

static jint JNICALL n_delete(JNIEnv *env, jclass c, jlong addr, jlong ctx) {
    (void) env; (void) c;
    return addr ? FN(delete_fn, addr)(CTX(ctx)) : 1;
}

static void JNICALL n_progress(JNIEnv *env, jclass c, jlong addr, jint stage, jdouble pct, jlong phase, jlong seg, jlong ctx) {
    (void) env; (void) c;
    if (addr) FN(progress_fn, addr)(stage, pct, phase, seg, CTX(ctx));
}

static jbyteArray JNICALL n_bytes(JNIEnv *env, jclass c, jlong addr, jbyteArray data, jlong ctx) {
    (void) c;
    return call_bytes(env, addr, data, ctx);
}

static jint JNICALL n_haa_service(JNIEnv *env, jclass c, jlong addr, jlong ts, jstring p, jstring u, jstring name,
                                  jstring scope, jstring option, jstring container, jstring msg, jstring variant,
                                  jstring version, jstring format) {
    (void) c;
    if (!addr) return 1;
    jstring js[] = {p, u, name, scope, option, container, msg, variant, version, format};
    const char *cs[10];
    for (int i = 0; i < 10; i++) cs[i] = utf(env, js[i]);
    int rc = FN(haa_service_fn, addr)(ts, cs[0], cs[1], cs[2], cs[3], cs[4], cs[5], cs[6], cs[7], cs[8], cs[9]);
    for (int i = 0; i < 10; i++) unutf(env, js[i], cs[i]);
    return rc;
}

static jint JNICALL n_haa_ordertype(JNIEnv *env, jclass c, jlong addr, jlong ts, jstring p, jstring u, jstring types) {
    (void) c;
    if (!addr) return 1;
    const char *cp = utf(env, p), *cu = utf(env, u), *ct = utf(env, types);
    int rc = FN(haa_ordertype_fn, addr)(ts, cp, cu, ct);
    unutf(env, p, cp); unutf(env, u, cu); unutf(env, types, ct);
    return rc;
}

static jint JNICALL n_info(JNIEnv *env, jclass c, jlong addr, jlong ts, jstring lang, jstring info) {
    (void) c;
    if (!addr) return 1;
    const char *cl = utf(env, lang), *ci = utf(env, info);
    int rc = FN(info_fn, addr)(ts, cl, ci);
    unutf(env, lang, cl); unutf(env, info, ci);
    return rc;
}

static jint JNICALL n_message(JNIEnv *env, jclass c, jlong addr, jstring message) {
    (void) c;
    if (!addr) return 1;
    const char *m = utf(env, message);
    int rc = FN(message_fn, addr)(m);
    unutf(env, message, m);
    return rc;
}

static jbyteArray JNICALL n_retrieve(JNIEnv *env, jclass c, jlong addr, jstring key, jlong ctx) {
    (void) c;
    if (!addr) return NULL;
    int len = 0;
    const char *k = utf(env, key);
    unsigned char *out = FN(retrieve_fn, addr)(k, &len, CTX(ctx));
    unutf(env, key, k);
    return to_java(env, out, len);
}

static void JNICALL n_status(JNIEnv *env, jclass c, jlong addr, jlong status, jlong ctx) {
    (void) env; (void) c;
    if (addr) FN(status_fn, addr)(status, CTX(ctx));
}

static jint JNICALL n_media(JNIEnv *env, jclass c, jlong addr, jlong media, jlong ctx) {
    (void) env; (void) c;
    return addr ? FN(media_fn, addr)(media, CTX(ctx)) : 1;
}

static jbyteArray JNICALL n_pin(JNIEnv *env, jclass c, jlong addr, jlong pinType, jlong ctx) {
    (void) c;
    if (!addr) return NULL;
    int len = 0;
    unsigned char *out = FN(pin_fn, addr)(pinType, &len, CTX(ctx));
    return to_java(env, out, len);
}

static JNINativeMethod natives[] = {
    {"persisterPersist", "(J" S "[BJ)I", (void *) n_persist},
    {"persisterDelete", "(JJ)I", (void *) n_delete},
    {"progressChanged", "(JIDJJJ)V", (void *) n_progress},
    {"sign", "(J[BJ)[B", (void *) n_bytes},
    {"signA00", "(J[BJ)[B", (void *) n_bytes},
    {"decrypt", "(J[BJ)[B", (void *) n_bytes},
    {"onEbicsHAAService", "(JJ" S S S S S S S S S S ")I", (void *) n_haa_service},
    {"onEbicsHAAOrderType", "(JJ" S S S ")I", (void *) n_haa_ordertype},
    {"onInfoMessage", "(JJ" S S ")I", (void *) n_info},
    {"onError", "(J" S ")I", (void *) n_message},
    {"onClose", "(J" S ")I", (void *) n_message},
    {"retrieve", "(J" S "J)[B", (void *) n_retrieve},
    {"statusCallback", "(JJJ)V", (void *) n_status},
    {"mediaCallback", "(JJJ)I", (void *) n_media},
    {"pinCallback", "(JJJ)[B", (void *) n_pin},
};

/* ---- calling the C-API from C ----------------------------------------------------------------- */

static JNIEnv *env;

static void check(const char *what) {
    if ((*env)->ExceptionCheck(env)) {
        fprintf(stderr, "Java exception in %s:\n", what);
        (*env)->ExceptionDescribe(env);
        exit(2);
    }
}

static jclass cls(const char *name) {
    jclass c = (*env)->FindClass(env, name);
    check(name);
    return c;
}

/* Calls a static method of a capi class; the return type is picked from the signature's end. */
static jvalue call(const char *clazz, const char *method, const char *sig, ...) {
    char name[256];
    snprintf(name, sizeof name, CAPI "%s", clazz);
    jclass c = cls(name);
    jmethodID m = (*env)->GetStaticMethodID(env, c, method, sig);
    check(method);
    va_list args;
    va_start(args, sig);
    jvalue v;
    if (sig[strlen(sig) - 1] == 'I') v.i = (*env)->CallStaticIntMethodV(env, c, m, args);
    else v.l = (*env)->CallStaticObjectMethodV(env, c, m, args);
    va_end(args);
    check(method);
    return v;
}

/* Calls an instance method that takes no arguments. */
static jvalue get(jobject o, const char *method, const char *sig) {
    jclass c = (*env)->GetObjectClass(env, o);
    jmethodID m = (*env)->GetMethodID(env, c, method, sig);
    check(method);
    jvalue v;
    if (sig[strlen(sig) - 1] == 'I') v.i = (*env)->CallIntMethod(env, o, m);
    else v.l = (*env)->CallObjectMethod(env, o, m);
    check(method);
    return v;
}

static jstring str(const char *s) { return s ? (*env)->NewStringUTF(env, s) : NULL; }

static void print_str(const char *label, jstring s) {
    const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    printf(" %s=%s", label, c ? c : "-");
    if (c) (*env)->ReleaseStringUTFChars(env, s, c);
}

static jbyteArray bytes(const unsigned char *b, int len) {
    jbyteArray a = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, a, 0, len, (const jbyte *) b);
    return a;
}

static jobjectArray array_of(const char *clazz, int n) {
    char name[256];
    snprintf(name, sizeof name, CAPI "%s", clazz);
    return (*env)->NewObjectArray(env, n, cls(name), NULL);
}

static jobject first(jobjectArray a) { return (*env)->GetObjectArrayElement(env, a, 0); }

/* Prints a call's return code and its CApiResult; returns the kernel's Result (or NULL). */
static jobject print_result(const char *what, int rc, jobjectArray out) {
    jobject r = first(out), result = NULL;
    printf("%s rc=%d", what, rc);
    if (r) {
        printf(" code=%d", get(r, "getCode", "()I").i);
        print_str("message", get(r, "getErrorMessage", "()" S).l);
        result = get(r, "getResult", "()Lde/lanvetia/fis/travic/ebics/kernel/api/model/Result;").l;
    }
    if (result) {
        jobject t = get(result, "getTechnicalReturnCode", "()Lde/lanvetia/fis/travic/ebics/kernel/api/model/TechnicalReturnCode;").l;
        jobject b = get(result, "getBankReturnCode", "()Lde/lanvetia/fis/travic/ebics/kernel/api/model/BankReturnCode;").l;
        if (t) printf(" technical=%d", get(t, "getCode", "()I").i);
        if (b) printf(" bank=%d", get(b, "getCode", "()I").i);
        print_str("orderId", get(r, "getOrderId", "()" S).l);
    }
    printf("\n");
    return result;
}

static void print_return_code(const char *what, int rc, jobjectArray returnCode) {
    jobject r = first(returnCode);
    printf("%s rc=%d", what, rc);
    if (r) {
        printf(" code=%d", get(r, "getCode", "()I").i);
        print_str("message", get(r, "getErrorMessage", "()" S).l);
    }
    printf("\n");
}

/* ServerParameters through CApiObjectCreator: the bank's keys (or NULL), version, host id and URL; the rest unset. */
static jobject server_parameters(jbyteArray auth, const char *version, jbyteArray enc, const char *hostId, const char *url) {
    return call("CApiObjectCreator", "createServerParameters", "([B" S "[B" S "Z" S S S S "I" S S "[" S S S ")" SP,
                auth, str(version), enc, str(hostId), JNI_FALSE, NULL, NULL, NULL, NULL, 0, NULL, str(url), NULL, NULL, NULL).l;
}

/* ---- keys ------------------------------------------------------------------------------------- */

/* Loads <dir>/<name>.pem, or makes a 2048 bit RSA key and keeps it there. */
static EVP_PKEY *user_key(const char *dir, const char *name) {
    char path[4096];
    snprintf(path, sizeof path, "%s/%s.pem", dir, name);
    FILE *f = fopen(path, "r");
    EVP_PKEY *k = NULL;
    if (f) {
        k = PEM_read_PrivateKey(f, NULL, NULL, NULL);
        fclose(f);
    } else if ((k = EVP_RSA_gen(2048)) && (f = fopen(path, "w"))) {
        PEM_write_PrivateKey(f, k, NULL, NULL, 0, NULL, NULL);
        fclose(f);
    }
    if (!k) { fprintf(stderr, "no key %s\n", path); exit(2); }
    return k;
}

/* The public key as X.509 SubjectPublicKeyInfo (DER), as INI and HIA take it. */
static jbyteArray public_key(EVP_PKEY *k) {
    unsigned char *der = NULL;
    int len = i2d_PUBKEY(k, &der);
    jbyteArray a = bytes(der, len);
    OPENSSL_free(der);
    return a;
}

static char *read_file(const char *path) {
    FILE *f = fopen(path, "rb");
    if (!f) return NULL;
    char *buf = calloc(1, 1 << 20);
    fread(buf, 1, (1 << 20) - 1, f);
    fclose(f);
    return buf;
}

/* ---- the program ------------------------------------------------------------------------------ */

int main(int argc, char **argv) {
    JavaVMOption options[32];
    int nopt = 0, i = 1;
    char classpath[8192];
    for (; i < argc && !strncmp(argv[i], "-J", 2) && nopt < 31; i++) options[nopt++].optionString = argv[i] + 2;
    if (argc - i != 8) {
        fprintf(stderr, "usage: %s [-J<jvm option>]... <class path> <server url> <host id> <partner id> "
                        "<user id> <work dir> <server certificate PEM> <upload file>\n", argv[0]);
        return 1;
    }
    const char *url = argv[i + 1], *hostId = argv[i + 2], *partnerId = argv[i + 3], *userId = argv[i + 4];
    const char *dir = argv[i + 5], *uploadFile = argv[i + 7];
    char *certificate = read_file(argv[i + 6]);
    snprintf(classpath, sizeof classpath, "-Djava.class.path=%s", argv[i]);
    options[nopt++].optionString = classpath;
    setvbuf(stdout, NULL, _IOLBF, 0);

    Host host = {user_key(dir, "a006"), user_key(dir, "x002"), user_key(dir, "e002"), dir, 0, 0};
    the_host = &host;
    jlong ctx = (jlong) (intptr_t) &host;

    JavaVM *vm;
    JavaVMInitArgs vmArgs = {JNI_VERSION_1_8, nopt, options, JNI_FALSE};
    if (JNI_CreateJavaVM(&vm, (void **) &env, &vmArgs) != JNI_OK) { fprintf(stderr, "no JVM\n"); return 2; }
    jclass nc = cls(CAPI "NativeCallbacks");
    if ((*env)->RegisterNatives(env, nc, natives, sizeof natives / sizeof natives[0]) != 0) check("RegisterNatives");
    printf("JVM started, %d natives registered\n", (int) (sizeof natives / sizeof natives[0]));

    /* server, user, callbacks, product and dialog */
    jobject server = server_parameters(NULL, "H004", NULL, hostId, url);
    jobject user = call("CApiObjectCreator", "createUserParameters", "(" S S S ")" UP,
                        str(partnerId), str("0000"), str(userId)).l;
    jobject callbacks = call("CApiObjectCreator", "createCApiCallbacks", "(JJJJJ" S "J)" L("CApiCallbacks"),
                             (jlong) (intptr_t) decrypt_e002, (jlong) (intptr_t) persist_delete,
                             (jlong) (intptr_t) persist, (jlong) (intptr_t) progress,
                             (jlong) (intptr_t) sign_x002, NULL, (jlong) (intptr_t) sign_a006).l;
    jobject product = call("CApiObjectCreator", "createCApiProduct", "(" S S S ")" L("CApiProduct"),
                           str("Stand-in C host"), str("en"), str("capi-host example")).l;
    const char *dialogSig = "(" L("CApiCallbacks") L("CApiProduct") SP UP S ")" L("CApiDialog");
    jobject dialog = call("CApiObjectCreator", "createCApiDialog", dialogSig, callbacks, product, server, user, NULL).l;
    jobjectArray out;
    int rc;

    /* HEV (the server parameters of HEV name version H000) */
    jobject hevServer = server_parameters(NULL, "H000", NULL, hostId, url);
    jobjectArray hev = array_of("CApiHEVResult", 1);
    rc = call("CApiHEV", "send", "(" SP "[" L("CApiHEVResult") ")I", hevServer, hev).i;
    jobject h = first(hev);
    printf("HEV rc=%d code=%d", rc, get(h, "getCode", "()I").i);
    print_str("message", get(h, "getErrorMessage", "()" S).l);
    print_str("returnCode", get(h, "getReturnCode", "()" S).l);
    jobjectArray versions = get(h, "getVersionNumbers", "()[Lde/lanvetia/fis/travic/ebics/kernel/api/model/VersionNumber;").l;
    for (int v = 0; versions && v < (*env)->GetArrayLength(env, versions); v++)
        print_str("version", get((*env)->GetObjectArrayElement(env, versions, v), "getProtocolVersion", "()" S).l);
    printf("\n");

    /* INI and HIA: the public parts of the keys held here */
    jlong now = (jlong) time(NULL) * 1000;
    out = array_of("CApiResult", 1);
    rc = call("CApiINI", "send", "(" L("CApiDialog") S S "J[B[" L("CApiResult") ")I",
              dialog, NULL, str("A006"), now, public_key(host.a), out).i;
    print_result("INI", rc, out);
    out = array_of("CApiResult", 1);
    rc = call("CApiHIA", "send", "(" L("CApiDialog") S "[B[BJJ[" L("CApiResult") ")I",
              dialog, NULL, public_key(host.x), public_key(host.e), now, now, out).i;
    print_result("HIA", rc, out);

    /* HPB: the bank's keys go into the server parameters of all further orders */
    out = array_of("CApiResult", 1);
    rc = call("CApiHPB", "send", "(" L("CApiDialog") "[" L("CApiResult") "J)I", dialog, out, ctx).i;
    jobject hpb = print_result("HPB", rc, out);
    if (rc != 0 || !hpb) return 3;
    server = server_parameters(get(hpb, "getAuthenticationKey", "()[B").l, "H004", get(hpb, "getEncryptionKey", "()[B").l,
                               hostId, url);
    dialog = call("CApiObjectCreator", "createCApiDialog", dialogSig, callbacks, product, server, user, NULL).l;

    /* upload of a file, signed A006 by the host */
    jobjectArray signature = (*env)->NewObjectArray(env, 1, cls("[B"), NULL);
    jobjectArray returnCode = array_of("CApiReturnCode", 1);
    rc = call("CApiA0056XmlSignature", "signA006", "(" S "J" S S S "[[B[" L("CApiReturnCode") "J)I",
              str("H004"), (jlong) (intptr_t) sign_a006, str(partnerId), str(userId), str(uploadFile),
              signature, returnCode, ctx).i;
    print_return_code("SIGN-A006", rc, returnCode);
    jobjectArray signatures = array_of("CApiOrderSignature", 1);
    (*env)->SetObjectArrayElement(env, signatures, 0,
        call("CApiObjectCreator", "createCApiOrderSignature", "([B" S ")" L("CApiOrderSignature"),
             first(signature), str(partnerId)).l);
    jobject order = call("CApiObjectCreator", "createCApiOrder", "(" S S S S S ")" L("CApiOrder"),
                         str("OZHNN"), NULL, str("CCT"), NULL, NULL).l;
    out = array_of("CApiResult", 1);
    rc = call("CApiUpload", "send", "(" L("CApiDialog") L("CApiOrderParameters") S L("CApiOrder")
              "[" L("CApiOrderSignature") "[" L("CApiPrevalidationDataDigest") "[" L("CApiAccountParameters")
              "[" L("CApiResult") "J)I", dialog, NULL, str(uploadFile), order, signatures, NULL, NULL, out, ctx).i;
    print_result("UPLOAD", rc, out);

    /* download into a file */
    char downloadFile[4096];
    snprintf(downloadFile, sizeof downloadFile, "%s/download.txt", dir);
    order = call("CApiObjectCreator", "createCApiOrder", "(" S S S S S ")" L("CApiOrder"),
                 str("DZHNN"), NULL, str("STA"), NULL, NULL).l;
    jobject fileInfo = call("CApiObjectCreator", "createDownloadFileInfo", "(" S S ")" L("DownloadFileInfo"),
                            str(downloadFile), str(dir)).l;
    out = array_of("CApiResult", 1);
    rc = call("CApiDownload", "send", "(" L("CApiDialog") L("CApiOrderParameters") L("CApiOrder")
              L("DownloadFileInfo") "[" L("CApiResult") "J)I", dialog, NULL, order, fileInfo, out, ctx).i;
    print_result("DOWNLOAD", rc, out);
    char *downloaded = read_file(downloadFile);
    printf("DOWNLOAD file=%s bytes=%d\n", downloadFile, downloaded ? (int) strlen(downloaded) : -1);

    /* HKD */
    out = array_of("CApiResult", 1);
    rc = call("CApiHKD", "send", "(" L("CApiDialog") L("CApiOrderParameters") L("DownloadFileInfo")
              "[" L("CApiResult") "J)I", dialog, NULL, NULL, out, ctx).i;
    jobject hkd = print_result("HKD", rc, out);
    if (hkd) {
        jobjectArray users = get(hkd, "getUserInfos", "()[Lde/lanvetia/fis/travic/ebics/kernel/api/model/UserInfo;").l;
        printf("HKD users=%d\n", users ? (*env)->GetArrayLength(env, users) : 0);
    }

    /* WSS, then a websocket connection whose events reach the C callbacks above */
    out = array_of("CApiResult", 1);
    rc = call("CApiWSS", "send", "(" L("CApiDialog") L("CApiOrderParameters") "[" L("CApiResult") "J)I",
              dialog, NULL, out, ctx).i;
    jobject wss = print_result("WSS", rc, out);
    if (rc != 0 || !wss) return 3;
    printf("WSS");
    print_str("url", get(wss, "getUrl", "()" S).l);
    printf("\n");
    jobject handler = call("CApiObjectCreator", "createCApiWebSocketEventHandler", "(JJJJJ)" L("CApiWebSocketEventHandler"),
                           (jlong) (intptr_t) on_haa_service, (jlong) (intptr_t) on_haa_ordertype,
                           (jlong) (intptr_t) on_info, (jlong) (intptr_t) on_error, (jlong) (intptr_t) on_close).l;
    jobjectArray trusted = (*env)->NewObjectArray(env, 1, cls("java/lang/String"), str(certificate));
    jobject wssParameter = call("CApiObjectCreator", "createCApiWSSParameter",
                                "(Lde/lanvetia/fis/travic/ebics/kernel/model/WSSResultImpl;" L("CApiWebSocketEventHandler")
                                "[" S S "I" S S "Z)" L("CApiWSSParameter"),
                                wss, handler, trusted, NULL, 0, NULL, NULL, JNI_FALSE).l;
    jlongArray connection = (*env)->NewLongArray(env, 1);
    returnCode = array_of("CApiReturnCode", 1);
    rc = call("CApiWSSClient", "connect", "(" L("CApiWSSParameter") "[J[" L("CApiReturnCode") "J)I",
              wssParameter, connection, returnCode, ctx).i;
    print_return_code("WSS-CONNECT", rc, returnCode);
    jlong id = 0;
    (*env)->GetLongArrayRegion(env, connection, 0, 1, &id);
    for (int wait = 0; rc == 0 && !(host.haa && host.info) && wait < 300; wait++) usleep(100000);
    printf("WSS-EVENTS haa=%d info=%d\n", host.haa, host.info);
    returnCode = array_of("CApiReturnCode", 1);
    printf("WSS-PING rc=%d\n", call("CApiWSSClient", "ping", "(J[" L("CApiReturnCode") "J)I", id, returnCode, ctx).i);
    printf("WSS-CLOSE rc=%d\n", call("CApiWSSClient", "close", "(J[" L("CApiReturnCode") "J)I", id, returnCode, ctx).i);
    printf("WSS-SHUTDOWN rc=%d\n", call("CApiWSSClient", "shutdown", "([" L("CApiReturnCode") "J)I", returnCode, ctx).i);

    (*vm)->DestroyJavaVM(vm);
    return 0;
}
