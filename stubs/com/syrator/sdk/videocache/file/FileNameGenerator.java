// Stand-in for the video cache library's FileNameGenerator (not served).
package com.syrator.sdk.videocache.file;

public interface FileNameGenerator {
    String generate(String url);
}
