// Stand-in for ExoPlayer v1 (com.google.android.exoplayer, not served by any registry): only the
// members this app calls. The samples of the media at a URI, read by the platform's MediaExtractor
// (v1 reads them through its own DataSource and extractors, which are not part of this stand-in).
package com.google.android.exoplayer;

import android.content.Context;
import android.media.MediaExtractor;
import android.net.Uri;

import java.io.IOException;

public final class ExtractorSampleSource implements SampleSource {

  private final Context context;
  private final Uri uri;

  public ExtractorSampleSource(Context context, Uri uri) {
    this.context = context;
    this.uri = uri;
  }

  MediaExtractor open() throws IOException {
    MediaExtractor extractor = new MediaExtractor();
    extractor.setDataSource(context, uri, null);
    return extractor;
  }
}
