/*
 * Stand-in for the chip card library EbicsSecurityApi_x64.dll (card reader driver plus card) that
 * kernel.security.SecurityAPI loads from the class path with System.load. A card reader is a
 * device, so this plain stand-in acts as one PC/SC card reader (class 1: the PIN is entered through
 * SecurityAPI.pinCallback, not on a key pad) holding one card. The card is a text file named by the
 * system property ebics.chipcard.file:
 *
 *   pin=12345          PIN guarding the private keys
 *   retries=3          wrong PINs left before the card blocks (optional, 3 when absent)
 *   dpin=54321         digital PIN guarding the signature key (optional; without it the PIN does)
 *   dretries=3         wrong digital PINs left (optional)
 *   mediaid=0A1B2C     media id, hex
 *   followed by three PEM private keys (PKCS#8 "PRIVATE KEY" or "RSA PRIVATE KEY"), in this order:
 *   signature key (A004/A005/A006), authentication key (X001/X002), encryption key (E001/E002).
 *
 * The private key operations happen here, as on a card: the signatures are made over the digest
 * the kernel hands in, padded as the software signers of common.crypt pad it, and the encryption
 * key decrypts the transaction key (PKCS#1 v1.5). PIN changes and retry counters are written back
 * to the file.
 */
#include <jni.h>
#include <openssl/bn.h>
#include <openssl/core_names.h>
#include <openssl/evp.h>
#include <openssl/pem.h>
#include <openssl/rand.h>
#include <openssl/rsa.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define FN(name) JNICALL Java_de_lanvetia_fis_travic_ebics_kernel_security_SecurityAPI_##name
#define SEC "de/lanvetia/fis/travic/ebics/kernel/security/"
#define INTERNAL "de/lanvetia/fis/travic/ebics/common/exceptions/InternalSecurityException"
#define READER_NAME "EBICS stand-in card reader"
#define MAX_RETRIES 3

/* SecureCallback constants */
enum { STATUS_READ = 0, STATUS_WRITE = 1, STATUS_ACCESS = 2, STATUS_BEGIN_VERIFY_PIN = 4, STATUS_END_VERIFY_PIN = 5,
       STATUS_BEGIN_VERIFY_DIGITAL_PIN = 8, STATUS_END_VERIFY_DIGITAL_PIN = 9 };
enum { MEDIA_PIN_ENTER = 0, MEDIA_NEWPIN_REENTER = 2, MEDIA_NEWPIN_ENTER = 3, MEDIA_PIN_ENTER_DIGITAL_PIN = 4,
       MEDIA_PIN_REENTER_DIGITAL_PIN = 5, MEDIA_NEWPIN_ENTER_DIGITAL_PIN = 6, MEDIA_PIN_ENTER_MEDIUM = 9 };
/* key order in the card file */
enum { KEY_SIGN, KEY_AUTH, KEY_ENC };
enum { A004, A005, A006, X001, X002 };

static const unsigned char SHA1_PREFIX[] = {0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2B, 0x0E, 0x03, 0x02, 0x1A, 0x05, 0x00, 0x04, 0x14};
static const unsigned char SHA256_PREFIX[] = {0x30, 0x31, 0x30, 0x0D, 0x06, 0x09, 0x60, 0x86, 0x48, 0x01, 0x65, 0x03, 0x04,
                                              0x02, 0x01, 0x05, 0x00, 0x04, 0x20};

typedef struct {
    char path[4096];
    char pin[2][128];  /* [0] PIN, [1] digital PIN ("" = none) */
    int retries[2];
    char mediaid[512];
    char *keytext;     /* the PEM part of the file, kept as it is */
    EVP_PKEY *key[3];
} Card;

static void throw_new(JNIEnv *env, const char *cls, const char *msg) {
    if ((*env)->ExceptionCheck(env)) return;
    jclass c = (*env)->FindClass(env, cls);
    if (c != NULL) (*env)->ThrowNew(env, c, msg);
}

static void callback(JNIEnv *env, jobject self, const char *name, int value) {
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), name, "(I)V");
    if (m != NULL) (*env)->CallVoidMethod(env, self, m, value);
}

static void set_bytes(JNIEnv *env, jobject self, const char *name, const unsigned char *b, int len) {
    jbyteArray a = (*env)->NewByteArray(env, len);
    if (a == NULL) return;
    (*env)->SetByteArrayRegion(env, a, 0, len, (const jbyte *) b);
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), name, "([B)V");
    if (m != NULL) (*env)->CallVoidMethod(env, self, m, a);
}

static void card_free(Card *card) {
    for (int i = 0; i < 3; i++) EVP_PKEY_free(card->key[i]);
    free(card->keytext);
    OPENSSL_cleanse(card->pin, sizeof card->pin);
}

/* key files carry no passphrase; this keeps OpenSSL from prompting on the terminal */
static int no_passphrase(char *buf, int size, int rwflag, void *u) {
    return 0;
}

static char *read_file(const char *path) {
    FILE *f = fopen(path, "rb");
    if (f == NULL) return NULL;
    size_t cap = 8192, len = 0, n;
    char *buf = malloc(cap + 1);
    while (buf != NULL && (n = fread(buf + len, 1, cap - len, f)) > 0) {
        len += n;
        if (len == cap) buf = realloc(buf, (cap *= 2) + 1);
    }
    fclose(f);
    if (buf != NULL) buf[len] = 0;
    return buf;
}

/* Reads the card in the reader; asks once through mediaCallback to insert it when there is none. */
static int card_open(JNIEnv *env, jobject self, Card *card) {
    memset(card, 0, sizeof *card);
    card->retries[0] = card->retries[1] = MAX_RETRIES;
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    char *text = NULL;
    for (int attempt = 0; attempt < 2 && text == NULL; attempt++) {
        if (attempt > 0 && self != NULL) callback(env, self, "mediaCallback", MEDIA_PIN_ENTER_MEDIUM);
        jstring p = (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, "ebics.chipcard.file"));
        if (p == NULL) continue;
        const char *s = (*env)->GetStringUTFChars(env, p, NULL);
        snprintf(card->path, sizeof card->path, "%s", s);
        (*env)->ReleaseStringUTFChars(env, p, s);
        text = read_file(card->path);
    }
    if (text == NULL) {
        throw_new(env, SEC "MediaException", "No chip card in the reader");
        return 0;
    }
    char *line = text, *keys = strstr(text, "-----BEGIN");
    while (line != NULL && (keys == NULL || line < keys)) {
        char *next = strchr(line, '\n');
        if (next != NULL) *next++ = 0;
        char *eq = strchr(line, '=');
        if (eq != NULL && line[0] != '#') {
            *eq++ = 0;
            eq[strcspn(eq, "\r")] = 0;
            if (strcmp(line, "pin") == 0) snprintf(card->pin[0], sizeof card->pin[0], "%s", eq);
            else if (strcmp(line, "dpin") == 0) snprintf(card->pin[1], sizeof card->pin[1], "%s", eq);
            else if (strcmp(line, "retries") == 0) card->retries[0] = atoi(eq);
            else if (strcmp(line, "dretries") == 0) card->retries[1] = atoi(eq);
            else if (strcmp(line, "mediaid") == 0) snprintf(card->mediaid, sizeof card->mediaid, "%s", eq);
        }
        line = next;
    }
    card->keytext = strdup(keys != NULL ? keys : "");
    OPENSSL_cleanse(text, strlen(text));
    free(text);
    BIO *bio = BIO_new_mem_buf(card->keytext, -1);
    for (int i = 0; i < 3; i++) card->key[i] = PEM_read_bio_PrivateKey(bio, NULL, no_passphrase, NULL);
    BIO_free(bio);
    if (card->key[KEY_SIGN] == NULL || card->key[KEY_AUTH] == NULL || card->key[KEY_ENC] == NULL) {
        card_free(card);
        throw_new(env, SEC "MediaException", "The chip card holds no signature, authentication and encryption key");
        return 0;
    }
    return 1;
}

static int card_save(JNIEnv *env, jobject self, Card *card) {
    callback(env, self, "statusCallback", STATUS_WRITE);
    FILE *f = fopen(card->path, "wb");
    if (f == NULL) {
        throw_new(env, SEC "MediaException", "The chip card cannot be written");
        return 0;
    }
    fprintf(f, "pin=%s\nretries=%d\n", card->pin[0], card->retries[0]);
    if (card->pin[1][0]) fprintf(f, "dpin=%s\ndretries=%d\n", card->pin[1], card->retries[1]);
    fprintf(f, "mediaid=%s\n%s", card->mediaid, card->keytext);
    fclose(f);
    return 1;
}

/* Asks for a PIN through SecurityAPI.pinCallback; 0 when no PIN was given (cancelled). */
static int ask_pin(JNIEnv *env, jobject self, int medium, char *out, size_t size) {
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "pinCallback", "(I)[B");
    jbyteArray a = m != NULL ? (jbyteArray) (*env)->CallObjectMethod(env, self, m, medium) : NULL;
    if (a == NULL || (*env)->ExceptionCheck(env)) {
        throw_new(env, SEC "PasswordCancelException", "PIN entry cancelled");
        return 0;
    }
    jsize len = (*env)->GetArrayLength(env, a);
    if ((size_t) len >= size) len = (jsize) size - 1;
    (*env)->GetByteArrayRegion(env, a, 0, len, (jbyte *) out);
    out[len] = 0;
    return 1;
}

/* Verifies the PIN (which = 0) or the digital PIN (which = 1) as the card does, counting wrong entries. */
static int verify_pin(JNIEnv *env, jobject self, Card *card, int which) {
    char given[128];
    if (card->retries[which] <= 0) {
        throw_new(env, SEC "AuthenticationBlockedException", "The chip card is blocked");
        return 0;
    }
    callback(env, self, "statusCallback", which ? STATUS_BEGIN_VERIFY_DIGITAL_PIN : STATUS_BEGIN_VERIFY_PIN);
    if (!ask_pin(env, self, which ? MEDIA_PIN_ENTER_DIGITAL_PIN : MEDIA_PIN_ENTER, given, sizeof given)) return 0;
    int ok = strcmp(given, card->pin[which]) == 0;
    OPENSSL_cleanse(given, sizeof given);
    callback(env, self, "statusCallback", which ? STATUS_END_VERIFY_DIGITAL_PIN : STATUS_END_VERIFY_PIN);
    if (ok && card->retries[which] == MAX_RETRIES) return 1;
    card->retries[which] = ok ? MAX_RETRIES : card->retries[which] - 1;
    if (!card_save(env, self, card)) return 0;
    if (ok) return 1;
    if (card->retries[which] <= 0) throw_new(env, SEC "AuthenticationBlockedException", "Wrong PIN, the chip card is now blocked");
    else if (which) throw_new(env, SEC "WrongDigitalPinException", "Wrong digital PIN");
    else throw_new(env, SEC "WrongPinException", "Wrong PIN");
    return 0;
}

static unsigned char *java_bytes(JNIEnv *env, jbyteArray a, int *len) {
    if (a == NULL) {
        throw_new(env, INTERNAL, "No data given to the chip card");
        return NULL;
    }
    *len = (*env)->GetArrayLength(env, a);
    unsigned char *b = malloc(*len + 64);
    (*env)->GetByteArrayRegion(env, a, 0, *len, (jbyte *) b);
    return b;
}

static jbyteArray to_java(JNIEnv *env, const unsigned char *b, size_t len) {
    jbyteArray a = (*env)->NewByteArray(env, (jsize) len);
    if (a != NULL) (*env)->SetByteArrayRegion(env, a, 0, (jsize) len, (const jbyte *) b);
    return a;
}

/* The card's signature over the digest, formatted as common.crypt's A00x/X00x signers format it. */
static jbyteArray card_sign(JNIEnv *env, jobject self, jbyteArray digestArray, int version) {
    int len, ok = 0;
    unsigned char *digest = java_bytes(env, digestArray, &len), tbs[1024], sig[1024];
    size_t tbslen = 0, siglen = sizeof sig;
    if (digest == NULL) return NULL;
    if ((version == A004 && len != 20) || ((version == A005 || version == A006) && len != 32) || len > 512) {
        free(digest);
        throw_new(env, INTERNAL, "Wrong length of the hash value");
        return NULL;
    }
    Card card;
    if (!card_open(env, self, &card)) {
        free(digest);
        return NULL;
    }
    int signKey = version == A004 || version == A005 || version == A006;
    EVP_PKEY *key = card.key[signKey ? KEY_SIGN : KEY_AUTH];
    int keyBytes = EVP_PKEY_get_size(key);
    if (keyBytes < 64 || keyBytes > (int) sizeof tbs) {
        card_free(&card);
        free(digest);
        throw_new(env, INTERNAL, "Unsupported key length on the chip card");
        return NULL;
    }
    if (verify_pin(env, self, &card, signKey && card.pin[1][0])) {
        callback(env, self, "statusCallback", STATUS_ACCESS);
        EVP_PKEY_CTX *ctx = EVP_PKEY_CTX_new(key, NULL);
        ok = ctx != NULL && EVP_PKEY_sign_init(ctx) > 0;
        if (version == A004) {
            /* ISO 9796-2: header bits, zeros, 0x01, 8 random bytes, digest, trailer 0xBC; raw RSA */
            memset(tbs, 0, keyBytes);
            tbs[keyBytes - 1] = 0xBC;
            memcpy(tbs + keyBytes - 21, digest, 20);
            ok = ok && RAND_bytes(tbs + keyBytes - 29, 8) > 0;
            tbs[keyBytes - 30] = 0x01;
            tbs[0] |= 0x60;
            tbslen = keyBytes;
            ok = ok && EVP_PKEY_CTX_set_rsa_padding(ctx, RSA_NO_PADDING) > 0;
        } else if (version == A006) {
            /* PSS (SHA-256, MGF1-SHA-256, 32 salt bytes) with the given value as the message hash */
            memcpy(tbs, digest, len);
            ok = ok && EVP_PKEY_CTX_set_rsa_padding(ctx, RSA_PKCS1_PSS_PADDING) > 0
                 && EVP_PKEY_CTX_set_signature_md(ctx, EVP_sha256()) > 0
                 && EVP_PKEY_CTX_set_rsa_mgf1_md(ctx, EVP_sha256()) > 0
                 && EVP_PKEY_CTX_set_rsa_pss_saltlen(ctx, 32) > 0;
            tbslen = len;
        } else {
            /* PKCS#1 v1.5 over DigestInfo = ASN.1 prefix (SHA-1 for X001, SHA-256 otherwise) + digest */
            const unsigned char *prefix = version == X001 ? SHA1_PREFIX : SHA256_PREFIX;
            size_t plen = version == X001 ? sizeof SHA1_PREFIX : sizeof SHA256_PREFIX;
            memcpy(tbs, prefix, plen);
            memcpy(tbs + plen, digest, len);
            tbslen = plen + len;
            ok = ok && EVP_PKEY_CTX_set_rsa_padding(ctx, RSA_PKCS1_PADDING) > 0;
        }
        ok = ok && EVP_PKEY_sign(ctx, sig, &siglen, tbs, tbslen) > 0;
        EVP_PKEY_CTX_free(ctx);
        if (!ok) throw_new(env, INTERNAL, "The chip card could not sign");
    }
    card_free(&card);
    free(digest);
    return ok ? to_java(env, sig, siglen) : NULL;
}

JNIEXPORT jbyteArray FN(createSignatureA004)(JNIEnv *env, jobject self, jstring dll, jint port, jint cls, jbyteArray d) {
    return card_sign(env, self, d, A004);
}

JNIEXPORT jbyteArray FN(createSignatureA005)(JNIEnv *env, jobject self, jstring dll, jint port, jint cls, jbyteArray d) {
    return card_sign(env, self, d, A005);
}

JNIEXPORT jbyteArray FN(createSignatureA006)(JNIEnv *env, jobject self, jstring dll, jint port, jint cls, jbyteArray d) {
    return card_sign(env, self, d, A006);
}

JNIEXPORT jbyteArray FN(createSignatureX001)(JNIEnv *env, jobject self, jstring dll, jint port, jint cls, jbyteArray d) {
    return card_sign(env, self, d, X001);
}

JNIEXPORT jbyteArray FN(createSignatureX002)(JNIEnv *env, jobject self, jstring dll, jint port, jint cls, jbyteArray d) {
    return card_sign(env, self, d, X002);
}

JNIEXPORT jbyteArray FN(decryptE00)(JNIEnv *env, jobject self, jstring dll, jint port, jint cls, jbyteArray data) {
    int len, ok = 0;
    unsigned char *in = java_bytes(env, data, &len), out[1024];
    size_t outlen = sizeof out;
    Card card;
    if (in == NULL) return NULL;
    if (card_open(env, self, &card)) {
        if (verify_pin(env, self, &card, 0)) {
            callback(env, self, "statusCallback", STATUS_ACCESS);
            EVP_PKEY_CTX *ctx = EVP_PKEY_CTX_new(card.key[KEY_ENC], NULL);
            ok = ctx != NULL && EVP_PKEY_decrypt_init(ctx) > 0 && EVP_PKEY_CTX_set_rsa_padding(ctx, RSA_PKCS1_PADDING) > 0
                 && EVP_PKEY_decrypt(ctx, out, &outlen, in, len) > 0;
            EVP_PKEY_CTX_free(ctx);
            if (!ok) throw_new(env, INTERNAL, "The chip card could not decrypt the data");
        }
        card_free(&card);
    }
    free(in);
    jbyteArray result = ok ? to_java(env, out, outlen) : NULL;
    OPENSSL_cleanse(out, sizeof out);
    return result;
}

/* keyType: SecurityAPI.RSAKEY_AUTH 0, RSAKEY_ENC 1, RSAKEY_SIGN 2; hands modulus and exponent to the setters. */
JNIEXPORT void FN(getRSAPublicKey)(JNIEnv *env, jobject self, jstring dll, jint port, jint cls, jint keyType) {
    static const int index[] = {KEY_AUTH, KEY_ENC, KEY_SIGN};
    Card card;
    if (keyType < 0 || keyType > 2) {
        throw_new(env, INTERNAL, "Unknown key type");
        return;
    }
    if (!card_open(env, self, &card)) return;
    callback(env, self, "statusCallback", STATUS_READ);
    BIGNUM *n = NULL, *e = NULL;
    unsigned char buf[1024];
    if (EVP_PKEY_get_bn_param(card.key[index[keyType]], OSSL_PKEY_PARAM_RSA_N, &n) > 0
            && EVP_PKEY_get_bn_param(card.key[index[keyType]], OSSL_PKEY_PARAM_RSA_E, &e) > 0
            && BN_num_bytes(n) <= (int) sizeof buf) {
        set_bytes(env, self, "setRSAModulus", buf, BN_bn2bin(n, buf));
        set_bytes(env, self, "setRSAExponent", buf, BN_bn2bin(e, buf));
    } else {
        throw_new(env, INTERNAL, "The chip card holds no RSA key of this type");
    }
    BN_free(n);
    BN_free(e);
    card_free(&card);
}

/* Changes the PIN (which = 0) or the digital PIN (which = 1): old PIN, new PIN, new PIN again. */
static void change_pin(JNIEnv *env, jobject self, int which) {
    Card card;
    char first[128], second[128];
    if (!card_open(env, self, &card)) return;
    if (which && !card.pin[1][0]) {
        throw_new(env, SEC "MediaException", "The chip card has no digital PIN");
    } else if (verify_pin(env, self, &card, which)
               && ask_pin(env, self, which ? MEDIA_NEWPIN_ENTER_DIGITAL_PIN : MEDIA_NEWPIN_ENTER, first, sizeof first)
               && ask_pin(env, self, which ? MEDIA_PIN_REENTER_DIGITAL_PIN : MEDIA_NEWPIN_REENTER, second, sizeof second)) {
        if (strcmp(first, second) != 0) {
            throw_new(env, SEC "NewPinsNotEqualException", "The new PINs differ");
        } else {
            snprintf(card.pin[which], sizeof card.pin[which], "%s", first);
            card_save(env, self, &card);
        }
    }
    OPENSSL_cleanse(first, sizeof first);
    OPENSSL_cleanse(second, sizeof second);
    card_free(&card);
}

JNIEXPORT void FN(changePin)(JNIEnv *env, jobject self, jstring dll, jint port, jint cls) {
    change_pin(env, self, 0);
}

JNIEXPORT void FN(changeDPin)(JNIEnv *env, jobject self, jstring dll, jint port, jint cls) {
    change_pin(env, self, 1);
}

JNIEXPORT jbyteArray FN(getMediaId)(JNIEnv *env, jobject self, jstring dll, jint port, jint cls) {
    Card card;
    unsigned char id[256];
    size_t len = 0;
    if (!card_open(env, self, &card)) return NULL;
    callback(env, self, "statusCallback", STATUS_READ);
    for (const char *h = card.mediaid; h[0] && h[1] && len < sizeof id; h += 2) {
        unsigned int b;
        if (sscanf(h, "%2x", &b) != 1) break;
        id[len++] = (unsigned char) b;
    }
    card_free(&card);
    if (len == 0) {
        throw_new(env, SEC "MediaException", "The chip card has no media id");
        return NULL;
    }
    return to_java(env, id, len);
}

/* The reader's own configuration, as the card reader driver's ini file would give it. */
JNIEXPORT void FN(readConfigurationFromHbciKrnl)(JNIEnv *env, jobject self) {
    set_bytes(env, self, "setDll", (const unsigned char *) READER_NAME, (int) strlen(READER_NAME));
    callback(env, self, "setPort", 0);
    callback(env, self, "setClassCardreader", 1);
}

/* The card is read anew on every call, so nothing stays open between calls. */
JNIEXPORT void FN(close)(JNIEnv *env, jobject self, jstring dll, jint port, jint cls) {
}

JNIEXPORT void FN(exit)(JNIEnv *env, jobject self, jstring dll, jint port, jint cls) {
}

/* The stand-in's messages are English only. */
JNIEXPORT void FN(setLanguage)(JNIEnv *env, jobject self, jstring language) {
}

/* flags: 1 CT-API, 2 PC/SC; the one reader is a PC/SC reader. */
JNIEXPORT jobjectArray FN(getCardReaders)(JNIEnv *env, jclass cls, jint flags) {
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jobjectArray readers = (*env)->NewObjectArray(env, (flags & 2) ? 1 : 0, string, NULL);
    if (readers != NULL && (flags & 2)) (*env)->SetObjectArrayElement(env, readers, 0, (*env)->NewStringUTF(env, READER_NAME));
    return readers;
}
