/*
 * Stand-in for the app's native library alac-jni2 (not to be had): the JNI side of
 * com.melririx.airplay.core.alac.encode.impl.NativeAlacCompressEncoder, handing the work to the
 * ALAC encoder of Debian's libavcodec. In: 16-bit little-endian stereo PCM, 44.1 kHz; out: one
 * ALAC frame per call.
 */
#include <jni.h>
#include <stdint.h>
#include <string.h>
#include <libavcodec/avcodec.h>

typedef struct {
    AVCodecContext *context;
    AVFrame *frame;
    AVPacket *packet;
} Encoder;

static void fail(JNIEnv *env, const char *message)
{
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"), message);
}

JNIEXPORT jlong JNICALL
Java_com_melririx_airplay_core_alac_encode_impl_NativeAlacCompressEncoder_init(JNIEnv *env, jobject self, jboolean highCompression)
{
    const AVCodec *codec = avcodec_find_encoder(AV_CODEC_ID_ALAC);
    Encoder *encoder = av_mallocz(sizeof(Encoder));
    encoder->context = avcodec_alloc_context3(codec);
    encoder->context->sample_rate = 44100;
    encoder->context->sample_fmt = AV_SAMPLE_FMT_S16P;
    av_channel_layout_default(&encoder->context->ch_layout, 2);
    encoder->context->compression_level = highCompression ? 2 : 1;
    if (avcodec_open2(encoder->context, codec, NULL) < 0) {
        fail(env, "Cannot open the ALAC encoder");
        return 0;
    }
    encoder->frame = av_frame_alloc();
    encoder->packet = av_packet_alloc();
    return (jlong) (intptr_t) encoder;
}

JNIEXPORT jint JNICALL
Java_com_melririx_airplay_core_alac_encode_impl_NativeAlacCompressEncoder_encode(JNIEnv *env, jobject self,
        jobject pcm, jint bufSize, jobject output, jlong handle)
{
    Encoder *encoder = (Encoder *) (intptr_t) handle;
    const uint8_t *in = (*env)->GetDirectBufferAddress(env, pcm);
    uint8_t *out = (*env)->GetDirectBufferAddress(env, output);
    int frames = bufSize / 4;

    /* one packet of the sender's size per call */
    encoder->context->frame_size = frames;
    av_frame_unref(encoder->frame);
    encoder->frame->nb_samples = frames;
    encoder->frame->format = AV_SAMPLE_FMT_S16P;
    av_channel_layout_copy(&encoder->frame->ch_layout, &encoder->context->ch_layout);
    if (av_frame_get_buffer(encoder->frame, 0) < 0) {
        fail(env, "Cannot allocate an ALAC frame");
        return 0;
    }
    int16_t *left = (int16_t *) encoder->frame->data[0];
    int16_t *right = (int16_t *) encoder->frame->data[1];
    for (int i = 0; i < frames; i++) {
        left[i] = (int16_t) (in[4 * i] | (in[4 * i + 1] << 8));
        right[i] = (int16_t) (in[4 * i + 2] | (in[4 * i + 3] << 8));
    }

    int size = 0;
    if (avcodec_send_frame(encoder->context, encoder->frame) < 0
            || avcodec_receive_packet(encoder->context, encoder->packet) < 0) {
        fail(env, "ALAC encoding failed");
        return 0;
    }
    if (encoder->packet->size > (*env)->GetDirectBufferCapacity(env, output)) {
        fail(env, "ALAC frame larger than the output buffer");
    } else {
        memcpy(out, encoder->packet->data, encoder->packet->size);
        size = encoder->packet->size;
    }
    av_packet_unref(encoder->packet);
    return size;
}

JNIEXPORT void JNICALL
Java_com_melririx_airplay_core_alac_encode_impl_NativeAlacCompressEncoder_finalizeNative(JNIEnv *env, jobject self, jlong handle)
{
    Encoder *encoder = (Encoder *) (intptr_t) handle;
    av_packet_free(&encoder->packet);
    av_frame_free(&encoder->frame);
    avcodec_free_context(&encoder->context);
    av_free(encoder);
}
