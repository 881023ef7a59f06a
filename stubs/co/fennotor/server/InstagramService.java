// Stand-in for the Instagram v1 API (token login, users/self, recent media) for tests.
package co.fennotor.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import co.fennotor.server.FennotorServer.Req;
import co.fennotor.server.FennotorServer.Res;

import static co.fennotor.server.GraphService.map;

/**
 * Tokens map to accounts as in Seed.byToken; an unknown token is refused. oauth/authorize signs in the first seed account and
 * redirects to redirect_uri#access_token=TOKEN, as the implicit flow does.
 */
final class InstagramService {
    private final Seed seed;

    InstagramService(Seed seed) {
        this.seed = seed;
    }

    Res handle(Req req) {
        List<String> p = req.path;
        if (req.is("GET", 2) && p.get(0).equals("oauth") && p.get(1).equals("authorize")) {
            String redirect = req.query.get("redirect_uri");
            if (redirect == null || !"token".equals(req.query.get("response_type")) || seed.instagram.isEmpty()) {
                return error(400, "OAuthException", "Invalid authorization request");
            }
            return Res.redirect(redirect + "#access_token=" + seed.instagram.get(0).token);
        }
        String token = req.query.get("access_token");
        if (token == null || token.isEmpty()) {
            return error(400, "OAuthParameterException", "Missing client_id or access_token URL parameter.");
        }
        Seed.InstagramAccount caller = Seed.byToken(seed.instagram, token, a -> a.token);
        if (caller == null) {
            return error(400, "OAuthAccessTokenException", "The access_token provided is invalid.");
        }
        if (req.is("GET", 3) && p.get(0).equals("v1") && p.get(1).equals("users") && p.get(2).equals("self")) {
            return Res.json(map("data", map("id", caller.id, "username", caller.username)));
        }
        if (req.is("GET", 5) && p.get(0).equals("v1") && p.get(1).equals("users")
                && p.get(3).equals("media") && p.get(4).equals("recent")) {
            Seed.InstagramAccount owner = null;
            for (Seed.InstagramAccount account : seed.instagram) {
                if (account.id.equals(p.get(2)) || (p.get(2).equals("self") && account == caller)) {
                    owner = account;
                }
            }
            if (owner == null) {
                return error(400, "APINotFoundError", "this user does not exist");
            }
            int count = owner.media.size();
            try {
                if (req.query.containsKey("count")) {
                    count = Math.max(0, Math.min(count, Integer.parseInt(req.query.get("count"))));
                }
            } catch (NumberFormatException e) {
                return error(400, "APIInvalidParametersError", "invalid count");
            }
            List<Object> data = new ArrayList<>();
            for (String name : owner.media.subList(0, count)) {
                data.add(map("id", name + "_" + owner.id,
                        "link", "https://www.instagram.com/p/" + name + "/",
                        "images", map("thumbnail", image(name, 150),
                                "low_resolution", image(name, 320),
                                "standard_resolution", image(name, 640))));
            }
            return Res.json(map("data", data));
        }
        return error(404, "APINotFoundError", "invalid endpoint");
    }

    private static Map<String, Object> image(String name, int size) {
        return map("url", FennotorServer.imageUrl("instagram", name) + "?w=" + size + "&h=" + size,
                "width", size, "height", size);
    }

    private static Res error(int status, String type, String message) {
        return Res.json(status, map("meta", map("code", status, "error_type", type, "error_message", message)));
    }
}
