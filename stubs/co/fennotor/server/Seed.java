// Stand-in seed data for the test servers (API venues, Graph accounts, Instagram accounts), read from seed.json.
package co.fennotor.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import co.fennotor.app.model.api.VenueResponse;

/** The fixed data the servers start from; field names follow seed.json. */
final class Seed {
    List<FacebookAccount> facebook = new ArrayList<>();
    /** Facebook id to display name, for friends who have no account here. */
    Map<String, String> people = new LinkedHashMap<>();
    List<InstagramAccount> instagram = new ArrayList<>();
    List<Venue> venues = new ArrayList<>();

    static final class FacebookAccount {
        String token;
        String id;
        String first_name;
        String last_name;
        String email;
        String birthday;
        String gender;
        List<String> education = new ArrayList<>();
        List<Job> work = new ArrayList<>();
        List<String> friends = new ArrayList<>();
        List<String> likes = new ArrayList<>();
        List<Album> albums = new ArrayList<>();
    }

    static final class Job {
        String position;
        String employer;
    }

    static final class Album {
        String id;
        String name;
        List<String> photos = new ArrayList<>();
    }

    static final class InstagramAccount {
        String token;
        String id;
        String username;
        List<String> media = new ArrayList<>();
    }

    /** A venue: its id and the VenueResponse fields. */
    static final class Venue extends VenueResponse {
        String id;
    }

    static Seed load() {
        try (InputStream in = Seed.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IllegalStateException("co/fennotor/server/seed.json is not on the class path");
            }
            return FennotorServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The account whose token this is, or null for an unknown token. */
    static <T> T byToken(List<T> accounts, String token, java.util.function.Function<T, String> tokenOf) {
        for (T account : accounts) {
            if (tokenOf.apply(account).equals(token)) {
                return account;
            }
        }
        return null;
    }
}
