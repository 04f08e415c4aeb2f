package com.wellario.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces a page's YouTube video embeds by the video's thumbnail in a link to the video, since
 * the web view can't play them.
 */
public class YouTubeEmbedProcessor {
	// An iframe or object holding a youtube.com/embed/ID or youtube.com/v/ID address
	private static final Pattern ELEMENT_EMBED = Pattern.compile(
			"<(iframe|object)\\b(?:(?!</\\1>).)*?youtube\\.com/(?:embed|v)/([\\w-]+)(?:(?!</\\1>).)*</\\1>",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	// A bare embed tag
	private static final Pattern TAG_EMBED = Pattern.compile(
			"()<embed\\b[^>]*youtube\\.com/(?:embed|v)/([\\w-]+)[^>]*>(?:\\s*</embed>)?",
			Pattern.CASE_INSENSITIVE);

	/**
	 * The page's HTML with its embeds replaced, or null when the stream can't be read.
	 */
	public static String process(InputStream is) {
		String html;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n = is.read(buffer); n != -1; n = is.read(buffer)) {
				out.write(buffer, 0, n);
			}
			is.close();
			html = out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
		return replace(TAG_EMBED, replace(ELEMENT_EMBED, html));
	}

	private static String replace(Pattern pattern, String html) {
		Matcher m = pattern.matcher(html);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String id = m.group(2);
			m.appendReplacement(sb, "<a href=\"http://www.youtube.com/watch?v=" + id
					+ "\"><img src=\"http://i.ytimg.com/vi/" + id + "/0.jpg\"/></a>");
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
