/*
 * Tests that YouTubeEmbedProcessor turns YouTube player markup read from a stream into a linked
 * thumbnail and leaves other markup as it is.
 */
package com.wellario.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;

public class YouTubeEmbedProcessorTest {

    private static String process(String html) {
        return YouTubeEmbedProcessor.process(new ByteArrayInputStream(html.getBytes()));
    }

    @Test
    public void objectAndEmbedFormsBecomeThumbnailsOtherFramesStay() {
        // Both %s take the video id: the link opens the watch page and the image shows its
        // thumbnail.
        String thumb = "<a href=\"http://www.youtube.com/watch?v=%s\"><img src=\"http://i.ytimg.com/vi/%s/0.jpg\"/></a>";
        // The whole object element, with its param and nested embed, becomes one thumbnail, and
        // the surrounding p stays.
        assertEquals("<p>" + String.format(thumb, "abc_1", "abc_1") + "</p>",
                process("<p><object width=\"4\"><param name=\"movie\" value=\"http://www.youtube.com/v/abc_1&hl=en\"></param>"
                        + "<embed src=\"http://www.youtube.com/v/abc_1&hl=en\" type=\"application/x-shockwave-flash\"></embed></object></p>"));
        // Upper-case EMBED and a host without www still match, and an id with a hyphen is kept.
        // The iframe after it is left as it is.
        assertEquals(String.format(thumb, "x-Y", "x-Y") + "<iframe src=\"http://example.com/map\"></iframe>",
                process("<EMBED src=\"http://youtube.com/v/x-Y\"><iframe src=\"http://example.com/map\"></iframe>"));
    }

    @Test
    public void unreadableStreamGivesNull() {
        // A stream that fails on read makes process return null instead of throwing.
        assertNull(YouTubeEmbedProcessor.process(new InputStream() {
            public int read() throws IOException {
                throw new IOException("gone");
            }
        }));
    }
}
