package com.melririx.audio.core.codec;

/**
 * The container or codec of a source. AAC and HLS are decoded through the Exo decoder, the others
 * through AndroidMediaDecoder.
 */
public enum AudioFormat {
	MP3(false),
	FLAC(false),
	AAC(true),
	HLS(true);

	private final boolean exoDecoder;

	AudioFormat(boolean exoDecoder) {
		this.exoDecoder = exoDecoder;
	}

	public boolean usesExoDecoder() {
		return exoDecoder;
	}

	/**
	 * Maps a MediaStore MIME type; unknown and missing types are taken as MP3.
	 */
	public static AudioFormat fromMimeType(String mimeType) {
		String mime = mimeType == null ? "" : mimeType.toLowerCase();
		if (mime.contains("flac")) {
			return FLAC;
		} else if (mime.contains("mpegurl")) {
			return HLS;
		} else if (mime.contains("aac") || mime.contains("mp4") || mime.contains("m4a")) {
			return AAC;
		}
		return MP3;
	}
}
