// Stand-in for the Facebook Graph API (profile, albums, album photos, permission revoke) for tests.
package co.fennotor.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import co.fennotor.server.FennotorServer.Req;
import co.fennotor.server.FennotorServer.Res;

/**
 * Requests are served for the account of their access_token (Seed.byToken); an unknown token is
 * refused. A token whose permissions were revoked (DELETE me/permissions) is refused from then on.
 */
final class GraphService {
    static final int PAGE_SIZE = 6;

    private final Seed seed;
    private final Set<String> revokedTokens = new HashSet<>();

    GraphService(Seed seed) {
        this.seed = seed;
    }

    /** Whether the app server may take this token at login: the token of that Facebook account, not revoked. */
    boolean accepts(String token, String facebookId) {
        Seed.FacebookAccount account = Seed.byToken(seed.facebook, token, a -> a.token);
        return account != null && account.id.equals(facebookId) && !revokedTokens.contains(token);
    }

    Res handle(Req req) {
        String token = req.query.get("access_token");
        Seed.FacebookAccount account = revokedTokens.contains(token) ? null
                : Seed.byToken(seed.facebook, token, a -> a.token);
        if (account == null) {
            return error(190, "OAuthException", "Invalid OAuth access token.");
        }
        List<String> p = req.path;
        if (req.is("GET", 1) && p.get(0).equals("me")) {
            return Res.json(profile(account, req.query.get("fields")));
        }
        if (req.is("GET", 2) && p.get(0).equals("me") && p.get(1).equals("albums")) {
            List<Map<String, Object>> data = new ArrayList<>();
            for (Seed.Album album : account.albums) {
                data.add(map("id", album.id, "name", album.name, "count", album.photos.size()));
            }
            return Res.json(map("data", data));
        }
        if (req.is("DELETE", 2) && p.get(0).equals("me") && p.get(1).equals("permissions")) {
            revokedTokens.add(token);
            return Res.json(map("success", true));
        }
        if (req.is("GET", 2) && (p.get(1).equals("photos") || p.get(1).equals("picture"))) {
            for (Seed.Album album : account.albums) {
                if (album.id.equals(p.get(0))) {
                    // An album's picture is its cover, the first photo.
                    return p.get(1).equals("photos") ? photos(req, album)
                            : Res.redirect(FennotorServer.imageUrl("graph", "photo_" + album.id + "_1") + "?w=130&h=130");
                }
            }
            return error(100, "GraphMethodException", "Unsupported get request. Object with ID '" + p.get(0) + "' does not exist.");
        }
        return error(2500, "OAuthException", "Unknown path components: /" + String.join("/", p));
    }

    /** The profile fields asked for ("fields=a,b.c(x)" asks for a and b); the id always. */
    private Map<String, Object> profile(Seed.FacebookAccount a, String fields) {
        Map<String, Object> all = new LinkedHashMap<>();
        all.put("first_name", a.first_name);
        all.put("last_name", a.last_name);
        all.put("email", a.email);
        all.put("birthday", a.birthday);
        all.put("gender", a.gender);
        all.put("picture", map("data", map("url", FennotorServer.imageUrl("graph", "fb_" + a.id) + "?w=200&h=200")));
        List<Object> education = new ArrayList<>();
        for (String school : a.education) {
            education.add(map("school", map("name", school)));
        }
        all.put("education", education);
        List<Object> work = new ArrayList<>();
        for (Seed.Job job : a.work) {
            Map<String, Object> entry = new LinkedHashMap<>();
            if (job.position != null) {
                entry.put("position", map("name", job.position));
            }
            if (job.employer != null) {
                entry.put("employer", map("name", job.employer));
            }
            work.add(entry);
        }
        all.put("work", work);

        Map<String, Object> result = map("id", a.id);
        if (fields == null || fields.isEmpty()) {
            return result;
        }
        for (String field : fields.split(",")) {
            String name = field.trim().split("[.{(]")[0];
            if (all.containsKey(name) && all.get(name) != null) {
                result.put(name, all.get(name));
            }
        }
        return result;
    }

    /** One page of an album's photos; "after" is the index of the first photo of the page. */
    private Res photos(Req req, Seed.Album album) {
        int from;
        try {
            from = req.query.containsKey("after") ? Integer.parseInt(req.query.get("after")) : 0;
        } catch (NumberFormatException e) {
            return error(100, "OAuthException", "Invalid cursor");
        }
        List<Map<String, Object>> data = new ArrayList<>();
        int to = Math.min(album.photos.size(), from + PAGE_SIZE);
        for (int i = Math.max(0, from); i < to; i++) {
            String id = album.id + "_" + (i + 1);
            data.add(map("id", id, "name", album.photos.get(i),
                    "source", FennotorServer.imageUrl("graph", "photo_" + id) + "?w=720&h=720",
                    "picture", FennotorServer.imageUrl("graph", "photo_" + id) + "?w=130&h=130"));
        }
        Map<String, Object> result = map("data", data);
        if (to < album.photos.size()) {
            StringBuilder next = new StringBuilder(FennotorServer.graphUrl()).append(album.id).append("/photos?");
            for (String pair : req.rawQuery.split("&")) {
                if (!pair.startsWith("after=")) {
                    next.append(pair).append('&');
                }
            }
            result.put("paging", map("next", next.append("after=").append(to).toString()));
        }
        return Res.json(result);
    }

    private static Res error(int code, String type, String message) {
        return Res.json(400, map("error", map("message", message, "type", type, "code", code)));
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
