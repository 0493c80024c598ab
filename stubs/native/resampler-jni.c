/*
 * Stand-in for the app's native library resampler-jni (not to be had): the JNI side of
 * com.melririx.audio.core.resampler.SecretRabbitResampler, handing the work to Debian's
 * libsamplerate. Two interleaved channels of floats in, as the Java side passes them.
 */
#include <jni.h>
#include <samplerate.h>
#include <stdint.h>

JNIEXPORT jlong JNICALL
Java_com_melririx_audio_core_resampler_SecretRabbitResampler_init(JNIEnv *env, jobject self, jint converterType)
{
    int error = 0;
    SRC_STATE *state = src_new(converterType, 2, &error);
    if (state == NULL)
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalArgumentException"), src_strerror(error));
    return (jlong) (intptr_t) state;
}

JNIEXPORT jint JNICALL
Java_com_melririx_audio_core_resampler_SecretRabbitResampler_process(JNIEnv *env, jobject self, jlong handle,
        jobject input, jint inCount, jobject output, jint outCount, jdouble ratio, jboolean endOfInput)
{
    SRC_DATA data;
    data.data_in = (*env)->GetDirectBufferAddress(env, input);
    data.input_frames = inCount;
    data.data_out = (*env)->GetDirectBufferAddress(env, output);
    data.output_frames = outCount;
    data.src_ratio = ratio;
    data.end_of_input = endOfInput ? 1 : 0;
    int error = src_process((SRC_STATE *) (intptr_t) handle, &data);
    if (error != 0) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"), src_strerror(error));
        return 0;
    }
    return (jint) data.output_frames_gen;
}

JNIEXPORT void JNICALL
Java_com_melririx_audio_core_resampler_SecretRabbitResampler_finalizeNative(JNIEnv *env, jobject self, jlong handle)
{
    src_delete((SRC_STATE *) (intptr_t) handle);
}
