// Stand-in for the video cache library's HttpProxyCacheServer (not served): the builder TDSDK.getProxy uses.
package com.syrator.sdk.videocache;

import android.content.Context;

import com.syrator.sdk.videocache.file.FileNameGenerator;

public class HttpProxyCacheServer {
    public static class Builder {
        public Builder(Context context) {
        }

        public Builder maxCacheFilesCount(int count) {
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator generator) {
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer();
        }
    }
}
