/* Stand-in for the native library "keys" that FestApp loads. Each getter returns a setting read
 * from the environment, defaulting to the content and ad-manage server stand-in on this machine
 * (stubs/java/stubs/server): http://127.0.0.1:<FESTIVAL_PORT or 8765>/... The keys are the
 * stand-in's own public key (stubs/keys/public.pem, passed in as PUBLIC_KEY by build-android.sh). */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static const char *env(const char *name, const char *def) {
    const char *v = getenv(name);
    return (v != NULL && *v != '\0') ? v : def;
}

static const char *url(char *buf, const char *name, const char *path) {
    snprintf(buf, 256, "http://127.0.0.1:%s/%s", env("FESTIVAL_PORT", "8765"), path);
    return env(name, buf);
}

/* Base64 of s: SplashActivity and CipherUtil decode these values once more */
static jstring b64(JNIEnv *e, const char *s) {
    static const char t[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    size_t n = strlen(s), i, j = 0;
    char *o = malloc(n / 3 * 4 + 5);
    for (i = 0; i < n; i += 3) {
        unsigned long v = (unsigned char) s[i] << 16;
        if (i + 1 < n) v |= (unsigned char) s[i + 1] << 8;
        if (i + 2 < n) v |= (unsigned char) s[i + 2];
        o[j++] = t[v >> 18 & 63];
        o[j++] = t[v >> 12 & 63];
        o[j++] = i + 1 < n ? t[v >> 6 & 63] : '=';
        o[j++] = i + 2 < n ? t[v & 63] : '=';
    }
    o[j] = '\0';
    jstring r = (*e)->NewStringUTF(e, o);
    free(o);
    return r;
}

#define FN(name) JNIEXPORT jstring JNICALL Java_com_obdanix_bestwishes_festivalpost_FestApp_##name(JNIEnv *e, jobject o)
#define URL(name, var, path) FN(name) { char b[256]; return (*e)->NewStringUTF(e, url(b, var, path)); }
#define PATH(name, var, def) FN(name) { return (*e)->NewStringUTF(e, env(var, def)); }

URL(getNativeBaseUrl, "FESTIVAL_BASE_URL", "api/")
URL(getNativeImageUrl, "FESTIVAL_IMAGE_URL", "images/")
PATH(getNativeTEMPTHUM, "FESTIVAL_TEMPTHUM", "thumb/")
PATH(getNativeTEMPCAT, "FESTIVAL_TEMPCAT", "category/")
PATH(getNativeTEMPBG, "FESTIVAL_TEMPBG", "background/")
PATH(getNativeTEMPST, "FESTIVAL_TEMPST", "sticker/")
PATH(getNativeTHSTICKER, "FESTIVAL_THSTICKER", "sticker_thumb/")
PATH(getNativeTEMPSTICKER, "FESTIVAL_TEMPSTICKER", "sticker_image/")
PATH(getNativeTHBACKGROUND, "FESTIVAL_THBACKGROUND", "daily_thumb/")
PATH(getNativeTEMPBACKGROUND, "FESTIVAL_TEMPBACKGROUND", "daily_image/")

FN(getNativeKeyAdManage) { char b[256]; return b64(e, url(b, "FESTIVAL_ADMANAGE_URL", "admanage")); }
FN(getToken) { return b64(e, env("FESTIVAL_TOKEN", PUBLIC_KEY)); }
FN(getToken1) { return b64(e, env("FESTIVAL_TOKEN1", PUBLIC_KEY)); }
