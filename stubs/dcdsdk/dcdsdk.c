/*
 * Stand-in for libdcdsdk, the set-top box SDK behind the app's dcdsdk package (the SDK of a device; no
 * registry serves it). It implements the native methods of DcdController, DcdSetTopBox, DcdError,
 * DcdOutput and the data triggers, and simulates one set-top box inside the process, with no
 * network traffic: discovery reports that box, pairing gives it a token, and keys, channels and
 * play requests become the box's state. Outputs, status and media player triggers report that
 * state, and after each change it is written to <filesDir>/dcdsdk-box.txt (key=value lines) so a
 * run can read it back. With the Java system property dcdsdk.box=off the box is absent:
 * discovery finds nothing and calls fail with the reason "noconnection".
 * Build: tools/build-dcdsdk.sh (target/native/libdcdsdk.so).
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define PKG "com/cyneria/dcdsdk/"
#define HANDLE(p) ((jlong)(intptr_t)(p))
#define PTR(h) ((void *)(intptr_t)(h))

/* Ordinals of the Java enums (DcdOutput, DcdSetTopBox, IDcdTrigger); their order matters. */
enum { ST_NONE, ST_IDLE, ST_PAUSE, ST_PLAYING };
enum { CT_NONE, CT_LIVE, CT_OTT = 4 };
enum { OT_HDMI_MAIN = 1 };
enum { TT_MEDIA_PLAYER_STATUS, TT_APPLICATION };
static const char *status_names[] = { "None", "Idle", "Pause", "Playing", "Epg", "Portal" };
static const char *content_names[] = { "None", "Live", "Timeshift", "Record", "OTT", "PushVod", "Autorecord" };
static const char *press_names[] = { "Click", "LongClick", "Down", "Up" };
static const char *key_names[] = {
    "Back", "Blue", "Bookmark", "Down", "Eight", "Favourites", "FForward", "Five", "Four",
    "Green", "Guide", "Info", "IQ", "Lang", "Left", "Mode", "Mute", "Nine", "OK", "One", "OPTS",
    "PlayPause", "PP", "ProgramDown", "ProgramUp", "RecList", "Record", "RecTimer", "Red",
    "Rewind", "Right", "Seven", "Six", "Standby", "Stop", "Three", "Two", "Up", "VOD",
    "VolumeDown", "VolumeUp", "Yellow", "Zero" };
#define NKEYS ((int)(sizeof key_names / sizeof key_names[0]))
enum { FEATURES = 3 }; /* RemoteControl, ChangeChannel, OTT: the box has all three */

/* A copy of the box output at one moment: what a DcdOutput or a trigger object points at. */
typedef struct {
    int type;
    char id[32], uid[32], content_id[128], asset_id[128], app_data[8];
    int duration, offset, status, content_type, output_type;
} snapshot;

typedef struct {
    char reasons[64]; /* comma list, "error,notpaired"; empty when there is no error */
    char source[32], message[160];
} dcd_error;

typedef struct {
    const char *id, *name, *manufacturer, *model, *internal_version, *external_version,
        *release_no, *location;
    char auth_token[33], paired_client[128];
    int standby, channel, key_count;
    char last_key[16], last_press[16];
    int status, content_type, offset; /* offset in seconds; it runs on from `since` while playing */
    struct timespec since;
    char content_id[128], asset_id[128];
    /* the last play request: what the app sent to the TV */
    char play_content_id[128], play_asset_id[128], play_usage_spec_id[128], play_client_code[128],
        play_party_role_id[128], play_url[256];
    int play_offset;
} stb;

static stb box = { "STB-0001", "Living Room Box", "Stand-in", "STB-SIM", "1.0.0", "1.0", "1",
                   "127.0.0.1" };

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t trigger_cond = PTHREAD_COND_INITIALIZER;
static dcd_error current;
static char client_name[128], client_type[32], files_dir[512], play_url[256] = "";
static int log_console, log_file, dev_ssl, keep_alive; /* the last two change nothing here */
static snapshot ring[64]; /* outputs and triggers have no finalizer, so their copies are reused */
static unsigned ring_next, trigger_seq;

/* Trigger delivery: a thread that calls DcdSetTopBox.gotTrigger shortly after each change. */
static JavaVM *vm;
static int triggers_on;
static pthread_t trigger_thread;
static jobject trigger_box;                 /* global ref of the DcdSetTopBox that started triggers */
static jclass trigger_class;                /* DcdTriggerMediaPlayerStatus */
static jmethodID trigger_init, got_trigger;
static jfieldID trigger_handle;
static snapshot *pending[16];
static unsigned pending_in, pending_out;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved) {
    vm = jvm;
    return JNI_VERSION_1_6;
}

/* Logging (under lock) to stderr and/or <filesDir>/dcdsdk.log, as logToConsole/logToFile ask. */
static void say(const char *fmt, ...) {
    char line[512];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(line, sizeof line, fmt, ap);
    va_end(ap);
    if (log_console) fprintf(stderr, "dcdsdk stand-in: %s\n", line);
    if (log_file && files_dir[0]) {
        char path[600];
        snprintf(path, sizeof path, "%s/dcdsdk.log", files_dir);
        FILE *f = fopen(path, "a");
        if (f) { fprintf(f, "%s\n", line); fclose(f); }
    }
}

static void copy(char *dst, size_t size, const char *src) {
    snprintf(dst, size, "%s", src ? src : "");
}

static void copy_jstring(JNIEnv *env, char *dst, size_t size, jstring s) {
    const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    copy(dst, size, c);
    if (c) (*env)->ReleaseStringUTFChars(env, s, c);
}

static jstring jstr(JNIEnv *env, const char *s) {
    return (*env)->NewStringUTF(env, s ? s : "");
}

static jlong handle_of(JNIEnv *env, jobject obj) {
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), "coreObject", "J");
    return (*env)->GetLongField(env, obj, f);
}

static void set_handle(JNIEnv *env, jobject obj, jlong h) {
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), "coreObject", "J");
    (*env)->SetLongField(env, obj, f, h);
}

static int now_seconds_since(struct timespec *t) {
    struct timespec n;
    clock_gettime(CLOCK_MONOTONIC, &n);
    return (int)(n.tv_sec - t->tv_sec);
}

static int current_offset(void) {
    return box.status == ST_PLAYING ? box.offset + now_seconds_since(&box.since) : box.offset;
}

/* Errors: every call clears the current error first; DcdError copies it when it is made. */
static void clear_error(void) {
    memset(&current, 0, sizeof current);
}

static void fail(const char *source, const char *reason, const char *message) {
    snprintf(current.reasons, sizeof current.reasons, "error%s%s", reason ? "," : "",
             reason ? reason : "");
    copy(current.source, sizeof current.source, source);
    copy(current.message, sizeof current.message, message);
    say("%s failed (%s): %s", source, current.reasons, message);
}

static int box_absent(JNIEnv *env) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty",
                                              "(Ljava/lang/String;)Ljava/lang/String;");
    jstring v = (jstring)(*env)->CallStaticObjectMethod(env, sys, get, jstr(env, "dcdsdk.box"));
    char value[16];
    copy_jstring(env, value, sizeof value, v);
    return strcmp(value, "off") == 0;
}

/* The box behind a DcdSetTopBox, returned with the lock held; or NULL, unlocked, with the error set. */
static stb *reach(JNIEnv *env, jobject thiz, const char *source, int need_pairing) {
    int absent = box_absent(env);
    stb *b = PTR(handle_of(env, thiz));
    pthread_mutex_lock(&lock);
    clear_error();
    if (!b) fail(source, NULL, "no set-top box behind this object");
    else if (absent) fail(source, "noconnection", "the set-top box does not answer");
    else if (need_pairing && !b->auth_token[0]) fail(source, "notpaired", "pair with the set-top box first");
    else return b; /* lock held */
    pthread_mutex_unlock(&lock);
    return NULL;
}

/* Writes the box's state to <filesDir>/dcdsdk-box.txt (under lock). */
static void save_state(void) {
    char path[600];
    if (!files_dir[0]) return;
    snprintf(path, sizeof path, "%s/dcdsdk-box.txt", files_dir);
    FILE *f = fopen(path, "w");
    if (!f) return;
    fprintf(f, "id=%s\nname=%s\nlocation=%s\npaired=%d\nauth_token=%s\npaired_client=%s\n"
            "standby=%d\nchannel=%d\nlast_key=%s\nlast_press=%s\nkey_count=%d\n"
            "status=%s\ncontent_type=%s\ncontent_id=%s\nasset_id=%s\noffset=%d\n"
            "play_url=%s\nplay_content_id=%s\nplay_asset_id=%s\nplay_usage_spec_id=%s\n"
            "play_client_code=%s\nplay_party_role_id=%s\nplay_offset=%d\n",
            box.id, box.name, box.location, box.auth_token[0] != 0, box.auth_token,
            box.paired_client, box.standby, box.channel, box.last_key, box.last_press,
            box.key_count, status_names[box.status], content_names[box.content_type],
            box.content_id, box.asset_id, current_offset(), box.play_url, box.play_content_id,
            box.play_asset_id, box.play_usage_spec_id, box.play_client_code,
            box.play_party_role_id, box.play_offset);
    fclose(f);
}

static snapshot *take_snapshot(int type, const char *id) {
    snapshot *s = &ring[ring_next++ % (sizeof ring / sizeof ring[0])];
    memset(s, 0, sizeof *s);
    s->type = type;
    copy(s->id, sizeof s->id, id);
    copy(s->uid, sizeof s->uid, box.id);
    copy(s->content_id, sizeof s->content_id, box.content_id);
    copy(s->asset_id, sizeof s->asset_id, box.asset_id);
    s->offset = current_offset();
    s->status = box.status;
    s->content_type = box.content_type;
    s->output_type = OT_HDMI_MAIN;
    return s;
}

/* After a change of the output (under lock): save it, and queue a trigger when they are on. */
static void changed(void) {
    save_state();
    if (!triggers_on || pending_in - pending_out >= sizeof pending / sizeof pending[0]) return;
    char id[32];
    snprintf(id, sizeof id, "trigger-%u", ++trigger_seq);
    pending[pending_in++ % (sizeof pending / sizeof pending[0])] = take_snapshot(TT_MEDIA_PLAYER_STATUS, id);
    pthread_cond_broadcast(&trigger_cond);
}

static void *deliver_triggers(void *unused) {
    JNIEnv *env;
    if ((*vm)->AttachCurrentThreadAsDaemon(vm, (void **)&env, NULL) != JNI_OK) return NULL;
    pthread_mutex_lock(&lock);
    for (;;) {
        while (triggers_on && pending_in == pending_out) pthread_cond_wait(&trigger_cond, &lock);
        if (!triggers_on) break;
        snapshot *s = pending[pending_out++ % (sizeof pending / sizeof pending[0])];
        pthread_mutex_unlock(&lock);
        /* the box reports a moment after the command, as a device on the network would */
        struct timespec pause = { 0, 300 * 1000000L };
        nanosleep(&pause, NULL);
        jobject trigger = (*env)->NewObject(env, trigger_class, trigger_init);
        if (trigger) {
            (*env)->SetLongField(env, trigger, trigger_handle, HANDLE(s));
            (*env)->CallVoidMethod(env, trigger_box, got_trigger, trigger);
            (*env)->DeleteLocalRef(env, trigger);
        }
        if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionDescribe(env); (*env)->ExceptionClear(env); }
        pthread_mutex_lock(&lock);
    }
    pthread_mutex_unlock(&lock);
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

static jobject new_output(JNIEnv *env, snapshot *s) {
    jclass cls = (*env)->FindClass(env, PKG "DcdOutput");
    jobject out = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
    if (out) set_handle(env, out, HANDLE(s));
    return out;
}

/* ---- DcdController ---- */

JNIEXPORT void JNICALL Java_com_cyneria_dcdsdk_DcdController_nativeInit(JNIEnv *env, jobject thiz, jstring name, jstring type, jstring dir) {
    pthread_mutex_lock(&lock);
    copy_jstring(env, client_name, sizeof client_name, name);
    copy_jstring(env, client_type, sizeof client_type, type);
    copy_jstring(env, files_dir, sizeof files_dir, dir);
    clear_error();
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_cyneria_dcdsdk_DcdController_nativeFindSetTopBoxes(JNIEnv *env, jobject thiz) {
    int absent = box_absent(env);
    pthread_mutex_lock(&lock);
    clear_error();
    say(absent ? "discovery: no set-top box answers" : "discovery: found %s (%s) at %s", box.name, box.id, box.location);
    pthread_mutex_unlock(&lock);
    if (absent) return;
    jclass cls = (*env)->FindClass(env, PKG "DcdSetTopBox");
    jobject stb_obj = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
    if (!stb_obj) return;
    set_handle(env, stb_obj, HANDLE(&box));
    jmethodID found = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, thiz), "foundSetTopBox", "(L" PKG "DcdSetTopBox;)V");
    (*env)->CallVoidMethod(env, thiz, found, stb_obj);
}

JNIEXPORT void JNICALL Java_com_cyneria_dcdsdk_DcdController_setPlayProductUrl(JNIEnv *env, jobject thiz, jstring url) {
    pthread_mutex_lock(&lock);
    copy_jstring(env, play_url, sizeof play_url, url);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jstring JNICALL Java_com_cyneria_dcdsdk_DcdController_getSdkVersion(JNIEnv *env, jobject thiz) {
    return jstr(env, "1.0-stand-in");
}

JNIEXPORT void JNICALL Java_com_cyneria_dcdsdk_DcdController_logToConsole(JNIEnv *env, jobject thiz, jboolean on) { log_console = on; }
JNIEXPORT void JNICALL Java_com_cyneria_dcdsdk_DcdController_logToFile(JNIEnv *env, jobject thiz, jboolean on) { log_file = on; }
JNIEXPORT void JNICALL Java_com_cyneria_dcdsdk_DcdController_useDevelopmentSSL(JNIEnv *env, jobject thiz, jboolean on) { dev_ssl = on; }
JNIEXPORT void JNICALL Java_com_cyneria_dcdsdk_DcdController_enableKeepAlive(JNIEnv *env, jobject thiz, jboolean on) { keep_alive = on; }

/* ---- DcdSetTopBox: details ---- */

#define STB_GETTER(method, field)                                                               \
    JNIEXPORT jstring JNICALL Java_com_cyneria_dcdsdk_DcdSetTopBox_##method(JNIEnv *env, jobject thiz) { \
        stb *b = PTR(handle_of(env, thiz));                                                     \
        if (!b) return NULL;                                                                    \
        pthread_mutex_lock(&lock);                                                              \
        jstring s = jstr(env, b->field);                                                        \
        pthread_mutex_unlock(&lock);                                                            \
        return s;                                                                               \
    }
STB_GETTER(getID, id)
STB_GETTER(getName, name)
STB_GETTER(getManufacturer, manufacturer)
STB_GETTER(getModel, model)
STB_GETTER(getInternalVersion, internal_version)
STB_GETTER(getExternalVersion, external_version)
STB_GETTER(getReleaseNo, release_no)
STB_GETTER(getLocation, location)
STB_GETTER(getAuthToken, auth_token)

/* ---- DcdSetTopBox: commands ---- */

JNIEXPORT void JNICALL Java_com_cyneria_dcdsdk_DcdSetTopBox_nativePair(JNIEnv *env, jobject thiz) {
    stb *b = reach(env, thiz, "pair", 0);
    if (!b) return;
    if (!b->auth_token[0]) {
        struct timespec t;
        clock_gettime(CLOCK_REALTIME, &t);
        srand((unsigned)(t.tv_nsec ^ t.tv_sec));
        for (int i = 0; i < 32; i++) b->auth_token[i] = "0123456789abcdef"[rand() % 16];
        b->auth_token[32] = 0;
    }
    copy(b->paired_client, sizeof b->paired_client, client_name);
    say("paired with %s (%s)", client_name, client_type);
    save_state();
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jboolean JNICALL Java_com_cyneria_dcdsdk_DcdSetTopBox_nativeSupportsFeature(JNIEnv *env, jobject thiz, jint feature) {
    return feature >= 0 && feature < FEATURES;
}

JNIEXPORT void JNICALL Java_com_cyneria_dcdsdk_DcdSetTopBox_nativeSendRemoteKey(JNIEnv *env, jobject thiz, jint key, jint press) {
    stb *b = reach(env, thiz, "sendRemoteKey", 1);
    if (!b) return;
    if (key < 0 || key >= NKEYS || press < 0 || press > 3) {
        fail("sendRemoteKey", NULL, "unknown key");
    } else {
        copy(b->last_key, sizeof b->last_key, key_names[key]);
        copy(b->last_press, sizeof b->last_press, press_names[press]);
        b->key_count++;
        say("key %s (%s)", key_names[key], press_names[press]);
        if (!strcmp(key_names[key], "Standby")) b->standby = !b->standby;
        else if (!b->standby && b->content_type == CT_LIVE && !strcmp(key_names[key], "ProgramUp")) b->channel++;
        else if (!b->standby && b->content_type == CT_LIVE && !strcmp(key_names[key], "ProgramDown") && b->channel > 1) b->channel--;
        if (b->content_type == CT_LIVE) snprintf(b->content_id, sizeof b->content_id, "%d", b->channel);
        save_state();
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_cyneria_dcdsdk_DcdSetTopBox_nativeChangeChannel(JNIEnv *env, jobject thiz, jint channel) {
    stb *b = reach(env, thiz, "changeChannel", 1);
    if (!b) return;
    if (b->standby) {
        fail("changeChannel", "status", "the set-top box is in standby");
    } else if (channel < 1) {
        fail("changeChannel", NULL, "no such channel");
    } else {
        b->channel = channel;
        b->status = ST_PLAYING;
        b->content_type = CT_LIVE;
        snprintf(b->content_id, sizeof b->content_id, "%d", channel);
        b->asset_id[0] = 0;
        b->offset = 0;
        clock_gettime(CLOCK_MONOTONIC, &b->since);
        say("channel %d", channel);
        changed();
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_cyneria_dcdsdk_DcdSetTopBox_nativePlayProduct(JNIEnv *env, jobject thiz, jstring content, jstring usage, jstring asset, jstring client, jstring party, jint offset) {
    stb *b = reach(env, thiz, "playProduct", 1);
    if (!b) return;
    if (b->standby) {
        fail("playProduct", "status", "the set-top box is in standby");
    } else {
        copy_jstring(env, b->play_content_id, sizeof b->play_content_id, content);
        copy_jstring(env, b->play_usage_spec_id, sizeof b->play_usage_spec_id, usage);
        copy_jstring(env, b->play_asset_id, sizeof b->play_asset_id, asset);
        copy_jstring(env, b->play_client_code, sizeof b->play_client_code, client);
        copy_jstring(env, b->play_party_role_id, sizeof b->play_party_role_id, party);
        copy(b->play_url, sizeof b->play_url, play_url);
        copy(b->content_id, sizeof b->content_id, b->play_content_id);
        copy(b->asset_id, sizeof b->asset_id, b->play_asset_id);
        b->play_offset = b->offset = offset;
        b->status = ST_PLAYING;
        b->content_type = CT_OTT;
        clock_gettime(CLOCK_MONOTONIC, &b->since);
        say("play content %s asset %s from %d (%s)", b->content_id, b->asset_id, offset, b->play_url);
        changed();
    }
    pthread_mutex_unlock(&lock);
}

/* The OTT calls: `op` changes the output (or fails), and the output afterwards is returned. */
static jobject ott(JNIEnv *env, jobject thiz, const char *source, int op, int position) {
    stb *b = reach(env, thiz, source, 1);
    if (!b) return NULL;
    snapshot *s = NULL;
    int status = b->status;
    if (op != 's' && b->content_type != CT_OTT) {
        fail(source, "status", "nothing is playing from the app");
    } else {
        if (op == 'p' && b->status != ST_PLAYING) { clock_gettime(CLOCK_MONOTONIC, &b->since); b->status = ST_PLAYING; }
        if (op == 'z' && b->status == ST_PLAYING) { b->offset = current_offset(); b->status = ST_PAUSE; }
        if (op == 'k') { b->offset = position; clock_gettime(CLOCK_MONOTONIC, &b->since); }
        if (op == 'x') { b->offset = current_offset(); b->status = ST_IDLE; }
        if (op != 's') say("%s: %s, offset %d", source, status_names[b->status], current_offset());
        if (op == 'k' || b->status != status) changed();
        s = take_snapshot(TT_MEDIA_PLAYER_STATUS, "hdmi-main");
    }
    pthread_mutex_unlock(&lock);
    return s ? new_output(env, s) : NULL;
}

JNIEXPORT jobject JNICALL Java_com_cyneria_dcdsdk_DcdSetTopBox_nativeOttPlay(JNIEnv *env, jobject thiz) { return ott(env, thiz, "ottPlay", 'p', 0); }
JNIEXPORT jobject JNICALL Java_com_cyneria_dcdsdk_DcdSetTopBox_nativeOttSeek(JNIEnv *env, jobject thiz, jint pos) { return ott(env, thiz, "ottSeek", 'k', pos); }
JNIEXPORT jobject JNICALL Java_com_cyneria_dcdsdk_DcdSetTopBox_nativeOttPause(JNIEnv *env, jobject thiz) { return ott(env, thiz, "ottPause", 'z', 0); }
JNIEXPORT jobject JNICALL Java_com_cyneria_dcdsdk_DcdSetTopBox_nativeOttStop(JNIEnv *env, jobject thiz) { return ott(env, thiz, "ottStop", 'x', 0); }
JNIEXPORT jobject JNICALL Java_com_cyneria_dcdsdk_DcdSetTopBox_nativeOttStatus(JNIEnv *env, jobject thiz) { return ott(env, thiz, "ottStatus", 's', 0); }

/* ---- DcdSetTopBox: triggers ---- */

static void stop_triggers(JNIEnv *env) {
    pthread_mutex_lock(&lock);
    int was_on = triggers_on;
    triggers_on = 0;
    pending_out = pending_in;
    pthread_cond_broadcast(&trigger_cond);
    pthread_mutex_unlock(&lock);
    if (!was_on) return;
    if (!pthread_equal(pthread_self(), trigger_thread)) pthread_join(trigger_thread, NULL);
    (*env)->DeleteGlobalRef(env, trigger_box);
    (*env)->DeleteGlobalRef(env, trigger_class);
}

JNIEXPORT jboolean JNICALL Java_com_cyneria_dcdsdk_DcdSetTopBox_nativeTriggerStart(JNIEnv *env, jobject thiz) {
    stb *b = reach(env, thiz, "triggerStart", 1);
    if (!b) return JNI_FALSE;
    int on = triggers_on;
    pthread_mutex_unlock(&lock);
    if (on) stop_triggers(env); /* started again: the newest box object gets the triggers */
    jclass cls = (*env)->FindClass(env, PKG "data/DcdTriggerMediaPlayerStatus");
    if (!cls) return JNI_FALSE;
    pthread_mutex_lock(&lock);
    trigger_class = (*env)->NewGlobalRef(env, cls);
    trigger_init = (*env)->GetMethodID(env, cls, "<init>", "()V");
    trigger_handle = (*env)->GetFieldID(env, cls, "coreObject", "J");
    got_trigger = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, thiz), "gotTrigger", "(L" PKG "data/IDcdTrigger;)V");
    trigger_box = (*env)->NewGlobalRef(env, thiz);
    triggers_on = 1;
    pending_in = pending_out = 0;
    int ok = pthread_create(&trigger_thread, NULL, deliver_triggers, NULL) == 0;
    if (!ok) { triggers_on = 0; fail("triggerStart", NULL, "no trigger thread"); }
    else say("triggers started");
    pthread_mutex_unlock(&lock);
    if (!ok) { (*env)->DeleteGlobalRef(env, trigger_box); (*env)->DeleteGlobalRef(env, trigger_class); }
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_cyneria_dcdsdk_DcdSetTopBox_nativeTriggerStop(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&lock);
    clear_error();
    say("triggers stopped");
    pthread_mutex_unlock(&lock);
    stop_triggers(env);
}

/* ---- DcdError ---- */

JNIEXPORT void JNICALL Java_com_cyneria_dcdsdk_DcdError_nativeInit(JNIEnv *env, jobject thiz) {
    dcd_error *e = malloc(sizeof *e);
    if (!e) return;
    pthread_mutex_lock(&lock);
    *e = current;
    pthread_mutex_unlock(&lock);
    set_handle(env, thiz, HANDLE(e));
}

JNIEXPORT void JNICALL Java_com_cyneria_dcdsdk_DcdError_nativeFinalize(JNIEnv *env, jobject thiz) {
    free(PTR(handle_of(env, thiz)));
    set_handle(env, thiz, 0);
}

JNIEXPORT jboolean JNICALL Java_com_cyneria_dcdsdk_DcdError_hasReason(JNIEnv *env, jobject thiz, jstring reason) {
    dcd_error *e = PTR(handle_of(env, thiz));
    char want[64], list[sizeof e->reasons + 2];
    if (!e || !reason) return JNI_FALSE;
    copy_jstring(env, want + 1, sizeof want - 2, reason);
    want[0] = ',';
    strcat(want, ",");
    snprintf(list, sizeof list, ",%s,", e->reasons);
    return e->reasons[0] && strstr(list, want) ? JNI_TRUE : JNI_FALSE;
}

/* The most specific reason: "notpaired" for "error,notpaired". */
JNIEXPORT jstring JNICALL Java_com_cyneria_dcdsdk_DcdError_getReason(JNIEnv *env, jobject thiz) {
    dcd_error *e = PTR(handle_of(env, thiz));
    if (!e || !e->reasons[0]) return NULL;
    const char *last = strrchr(e->reasons, ',');
    return jstr(env, last ? last + 1 : e->reasons);
}

JNIEXPORT jstring JNICALL Java_com_cyneria_dcdsdk_DcdError_getSource(JNIEnv *env, jobject thiz) {
    dcd_error *e = PTR(handle_of(env, thiz));
    return e && e->reasons[0] ? jstr(env, e->source) : NULL;
}

JNIEXPORT jstring JNICALL Java_com_cyneria_dcdsdk_DcdError_getMessage(JNIEnv *env, jobject thiz) {
    dcd_error *e = PTR(handle_of(env, thiz));
    return e && e->reasons[0] ? jstr(env, e->message) : NULL;
}

/* ---- DcdOutput and the triggers (data package): readers of a snapshot ---- */

#define SNAP_STRING(cls, method, field)                                                          \
    JNIEXPORT jstring JNICALL Java_com_cyneria_dcdsdk_##cls##_##method(JNIEnv *env, jobject thiz) { \
        snapshot *s = PTR(handle_of(env, thiz));                                                 \
        return s ? jstr(env, s->field) : NULL;                                                   \
    }
#define SNAP_INT(cls, method, field)                                                             \
    JNIEXPORT jint JNICALL Java_com_cyneria_dcdsdk_##cls##_##method(JNIEnv *env, jobject thiz) {  \
        snapshot *s = PTR(handle_of(env, thiz));                                                 \
        return s ? s->field : 0;                                                                 \
    }
SNAP_STRING(DcdOutput, getID, id)
SNAP_STRING(DcdOutput, getContentID, content_id)
SNAP_STRING(DcdOutput, getAssetID, asset_id)
SNAP_INT(DcdOutput, getDuration, duration)
SNAP_INT(DcdOutput, getOffset, offset)
SNAP_INT(DcdOutput, nativeStatus, status)
SNAP_INT(DcdOutput, nativeContentType, content_type)
SNAP_INT(DcdOutput, nativeOutputType, output_type)

SNAP_STRING(data_DcdTriggerMediaPlayerStatus, getID, id)
SNAP_STRING(data_DcdTriggerMediaPlayerStatus, getUID, uid)
SNAP_STRING(data_DcdTriggerMediaPlayerStatus, getContentID, content_id)
SNAP_INT(data_DcdTriggerMediaPlayerStatus, nativeType, type)
SNAP_INT(data_DcdTriggerMediaPlayerStatus, nativeStatus, status)
SNAP_INT(data_DcdTriggerMediaPlayerStatus, nativeContentType, content_type)
SNAP_INT(data_DcdTriggerMediaPlayerStatus, nativeOutputType, output_type)

/* The box sends no application triggers; these read one if a handle ever points at one. */
SNAP_STRING(data_DcdTriggerApplication, getID, id)
SNAP_STRING(data_DcdTriggerApplication, getAppData, app_data)
SNAP_INT(data_DcdTriggerApplication, nativeType, type)
