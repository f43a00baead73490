// Stand-in for ExoPlayer's ExtractorMediaSource (removed from ExoPlayer before 2.14.2, the version
// Maven Central serves): its Factory builds the served 2.14.2 ProgressiveMediaSource for a URI.
package com.google.android.exoplayer2.source

import android.net.Uri
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.upstream.DataSource

class ExtractorMediaSource private constructor() {

    class Factory(private val dataSourceFactory: DataSource.Factory) {

        private var extractorsFactory: ExtractorsFactory = DefaultExtractorsFactory()

        fun setExtractorsFactory(extractorsFactory: ExtractorsFactory): Factory {
            this.extractorsFactory = extractorsFactory
            return this
        }

        fun createMediaSource(uri: Uri): MediaSource =
            ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(MediaItem.fromUri(uri))
    }
}
