/* Stand-in for libgame, the game's native library (cocos2d-x and the game's C++), not rebuilt:
   each call sets the engine state it names and logs the new state through android.util.Log.d. */
#include <jni.h>
#include <stdio.h>

static const char *music, *sound, *game;

static jint logState(JNIEnv *env, const char *what, const char *state)
{
	char line[64] = "";
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
	snprintf(line, sizeof line, "%s %s", what, state);
	return (*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "Cocos2d-x"), (*env)->NewStringUTF(env, line));
}

#define NATIVE(name, var, state) JNIEXPORT jint JNICALL Java_com_bralarel_block_Block_##name(JNIEnv *env, jobject thiz) \
	{ var = state; return logState(env, #var, var); }

NATIVE(NativeMusicPause, music, "paused")
NATIVE(NativeMusicResume, music, "playing")
NATIVE(NativeSoundMuteOn, sound, "off")
NATIVE(NativeSoundMuteOff, sound, "on")
NATIVE(NativeGamePause, game, "paused")
NATIVE(NativeGameResume, game, "running")
NATIVE(NativeGameExit, game, "ended")
