// Stand-in for Twitter's server: PIN (out-of-band) authorisation and post search, held in memory.
package com.eldelin.fuugo.social.auth.twitter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class TwitterService {
    /** The start of the authorisation page addresses this stand-in hands out; nothing is served there. */
    public static final String BASE_URL = "http://localhost:8080/twitter";

    /** Request tokens handed out, each with the PIN shown once the user signed in (null before). */
    private static final Map<String, String> pins = new HashMap<String, String>();
    private static final Set<String> accessTokens = new HashSet<String>();
    /** Posts as {user, text}, oldest first. */
    private static final List<String[]> posts = new ArrayList<String[]>();
    private static int counter;

    /** Hands out a request token; its authorisation page is at {@link #authorizeUrl}. */
    static synchronized String requestToken() {
        String token = "request-" + ++counter;
        pins.put(token, null);
        return token;
    }

    static String authorizeUrl(String requestToken) {
        return BASE_URL + "/oauth/authorize?oauth_token=" + requestToken;
    }

    /** The user signs in on the authorisation page of a request token; the page shows the PIN returned. */
    public static synchronized String signIn(String requestToken) throws IOException {
        if (!pins.containsKey(requestToken)) {
            throw new IOException("401 Unknown request token");
        }
        String pin = String.valueOf(1000000 + ++counter);
        pins.put(requestToken, pin);
        return pin;
    }

    /** Trades a signed-in request token and its PIN for an access token. */
    static synchronized String accessToken(String requestToken, String pin) throws IOException {
        String expected = pins.get(requestToken);
        if (expected == null || !expected.equals(pin)) {
            throw new IOException("401 Invalid or expired PIN");
        }
        pins.remove(requestToken);
        String token = "access-" + ++counter;
        accessTokens.add(token);
        return token;
    }

    /** Holds a post that searches can find. */
    public static synchronized void post(String user, String text) {
        posts.add(new String[] {user, text});
    }

    /** The posts, newest first, whose text holds every word of the query. */
    static synchronized List<String[]> search(String accessToken, String query) throws IOException {
        if (!accessTokens.contains(accessToken)) {
            throw new IOException("401 Unauthorized");
        }
        String[] words = query.trim().toLowerCase(Locale.ROOT).split("\\s+");
        if (words[0].isEmpty()) {
            throw new IOException("400 Missing query");
        }
        List<String[]> found = new ArrayList<String[]>();
        for (int i = posts.size() - 1; i >= 0; i--) {
            String text = posts.get(i)[1].toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) {
                all &= text.contains(word);
            }
            if (all) {
                found.add(posts.get(i));
            }
        }
        return found;
    }
}
