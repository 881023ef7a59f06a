// Stand-in for the app's API server (the routes of co.fennotor.app.net.FennotorApi), state in memory.
package co.fennotor.server;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import co.fennotor.app.model.api.CreateCommentRequest;
import co.fennotor.app.model.api.CreatePostRequest;
import co.fennotor.app.model.api.DeactivateResponse;
import co.fennotor.app.model.api.GetPostResponse;
import co.fennotor.app.model.api.GetUserResponse;
import co.fennotor.app.model.api.HotSpotData;
import co.fennotor.app.model.api.HotSpotLocation;
import co.fennotor.app.model.api.HotSpotResponse;
import co.fennotor.app.model.api.HotSpotUser;
import co.fennotor.app.model.api.LikeResponse;
import co.fennotor.app.model.api.LoginRequest;
import co.fennotor.app.model.api.LoginResponse;
import co.fennotor.app.model.api.MutualFriend;
import co.fennotor.app.model.api.Notification;
import co.fennotor.app.model.api.NotificationsResponse;
import co.fennotor.app.model.api.PendingLikesResponse;
import co.fennotor.app.model.api.Post;
import co.fennotor.app.model.api.PostComment;
import co.fennotor.app.model.api.PostUser;
import co.fennotor.app.model.api.PostsRequest;
import co.fennotor.app.model.api.PostsResponse;
import co.fennotor.app.model.api.ReportUserRequest;
import co.fennotor.app.model.api.ReportUserResponse;
import co.fennotor.app.model.api.UpdateBadgeCountRequest;
import co.fennotor.app.model.api.UpdateProfileLocationRequest;
import co.fennotor.app.model.api.UpdateProfileRequest;
import co.fennotor.app.model.api.UpdatePushTokenRequest;
import co.fennotor.app.model.api.User;
import co.fennotor.app.model.api.UserID;
import co.fennotor.app.model.api.UserLogin;
import co.fennotor.app.model.api.UserSettings;
import co.fennotor.server.FennotorServer.Req;
import co.fennotor.server.FennotorServer.Res;

import static co.fennotor.server.FennotorServer.GSON;

/**
 * Users sign in with their Facebook auth id ("facebook:ID") and then send
 * "Authorization: Basic base64(UID:authToken)". Match status between two users follows
 * User.MATCH_STATUS_*: liked one way is 2, both ways 3 (a match), blocked either way 4.
 */
final class ApiService {
    static final int FEED_PAGE_SIZE = 10;
    static final int NOTIFICATION_PAGE_SIZE = 20;
    /** A post's author counts as a new user for this long after signing up. */
    static final long NEW_USER_MILLIS = 7L * 24 * 60 * 60 * 1000;
    /** The top of the app's age scale (AgeRangeSelector), shown as "30+": a maximum age here has no upper limit. */
    static final int TOP_AGE = 30;

    private final Seed seed;
    private final GraphService graph;
    private final SecureRandom random = new SecureRandom();
    private final List<Account> accounts = new ArrayList<>();
    private final List<PostRecord> posts = new ArrayList<>();
    /** "from>to" to like id, in the order the likes were made. */
    private final Map<String, Long> likes = new LinkedHashMap<>();
    private final Set<String> passes = new HashSet<>();
    private final Set<String> blocks = new HashSet<>();
    private final List<Report> reports = new ArrayList<>();
    private long nextId = 1;
    private String arg;

    static final class Account {
        long id;
        User user;
        /** The Facebook picture sent at login; the shown image while there are no profile photos. */
        String profilePicture;
        String authToken, pushToken;
        Date createdAt;
        int badgeCount;
        boolean active;
    }

    static final class PostRecord {
        Post post;
        Account author;
        List<PostComment> comments = new ArrayList<>();
        /** Account id to the time of the favourite, oldest first. */
        Map<Long, Date> favorites = new LinkedHashMap<>();
    }

    static final class Report {
        int reason;
    }

    ApiService(Seed seed, GraphService graph) {
        this.seed = seed;
        this.graph = graph;
    }

    Res handle(Req req) {
        if (at(req, "POST", "login")) {
            return login(req.body(LoginRequest.class));
        }
        Account me = caller(req.authorization);
        if (me == null) {
            return Res.error(401, "Unauthorized");
        }
        try {
            if (at(req, "GET", "users/*")) {
                return getUser(me, arg);
            }
            if (at(req, "PUT", "profile")) {
                return updateProfile(me, req.body(UpdateProfileRequest.class));
            }
            if (at(req, "PUT", "profile/location")) {
                return updateLocation(me, req.body(UpdateProfileLocationRequest.class));
            }
            if (at(req, "PUT", "push-token")) {
                me.pushToken = req.body(UpdatePushTokenRequest.class).PushToken;
                return Res.noContent();
            }
            if (at(req, "PUT", "badge-count")) {
                me.badgeCount = req.body(UpdateBadgeCountRequest.class).BadgeCount;
                return Res.noContent();
            }
            if (at(req, "POST", "deactivate")) {
                return deactivate(me);
            }
            if (at(req, "POST", "likes/reset")) {
                return resetLikes(me);
            }
            if (at(req, "POST", "posts/feed")) {
                return feed(me, req.body(PostsRequest.class), false);
            }
            if (at(req, "POST", "posts/user")) {
                return feed(me, req.body(PostsRequest.class), true);
            }
            if (at(req, "GET", "users/*/posts")) {
                return userPosts(me, arg);
            }
            if (at(req, "GET", "posts/*")) {
                return getPost(me, Long.parseLong(arg));
            }
            if (at(req, "POST", "posts")) {
                return createPost(me, req.body(CreatePostRequest.class));
            }
            if (at(req, "DELETE", "posts/*")) {
                return deletePost(me, Long.parseLong(arg));
            }
            if (at(req, "POST", "posts/*/comments")) {
                return createComment(me, Long.parseLong(arg), req.body(CreateCommentRequest.class));
            }
            if (at(req, "POST", "posts/*/favorite")) {
                return favorite(me, Long.parseLong(arg), true);
            }
            if (at(req, "DELETE", "posts/*/favorite")) {
                return favorite(me, Long.parseLong(arg), false);
            }
            if (at(req, "POST", "notifications")) {
                return notifications(me, req.body(PostsRequest.class));
            }
            if (at(req, "GET", "likes/pending")) {
                return pendingLikes(me);
            }
            if (at(req, "POST", "users/*/like")) {
                return like(me, arg);
            }
            if (at(req, "POST", "users/*/dislike")) {
                return dislike(me, arg);
            }
            if (at(req, "POST", "users/*/block")) {
                return block(me, arg, null);
            }
            if (at(req, "POST", "users/*/report")) {
                return block(me, arg, req.body(ReportUserRequest.class));
            }
            if (at(req, "GET", "users/*/mutual-friends")) {
                return mutualFriends(me, arg);
            }
            if (at(req, "GET", "venues/*")) {
                return venue(arg);
            }
            if (at(req, "GET", "hotspots")) {
                return hotSpots(me, Double.parseDouble(req.query.get("lat")),
                        Double.parseDouble(req.query.get("lng")), Integer.parseInt(req.query.get("radius")));
            }
        } catch (NumberFormatException | NullPointerException e) {
            return Res.error(400, "Bad request: " + e.getMessage());
        }
        return Res.error(404, "Not found");
    }

    /** Matches "VERB a/*\/b"; the path segment at "*" goes to arg. */
    private boolean at(Req req, String verb, String pattern) {
        String[] parts = pattern.split("/");
        if (!req.method.equals(verb) || parts.length != req.path.size()) {
            return false;
        }
        String captured = null;
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].equals("*")) {
                captured = req.path.get(i);
            } else if (!parts[i].equals(req.path.get(i))) {
                return false;
            }
        }
        arg = captured;
        return true;
    }

    private Account caller(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return null;
        }
        String credentials;
        try {
            credentials = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = credentials.indexOf(':');
        Account account = colon < 0 ? null : find(credentials.substring(0, colon), null);
        return account != null && account.active && credentials.substring(colon + 1).equals(account.authToken) ? account : null;
    }

    /** The account with this UID, or (uid null) with this auth id. */
    private Account find(String uid, String authId) {
        for (Account a : accounts) {
            if (uid != null ? uid.equals(a.user.UID) : authId.equals(a.user.AuthID)) {
                return a;
            }
        }
        return null;
    }

    // ---- users

    private Res login(LoginRequest r) {
        if (r == null || r.AuthID == null || !r.AuthID.startsWith("facebook:") || r.AuthID.length() == 9 || r.OAuthToken == null
                || r.OAuthToken.isEmpty()) {
            return Res.error(400, "auth_id facebook:ID and oauth_token are required");
        }
        if (!graph.accepts(r.OAuthToken, r.AuthID.substring("facebook:".length()))) {
            return Res.error(401, "Facebook token refused");
        }
        Account a = find(null, r.AuthID);
        if (a == null) {
            a = new Account();
            a.id = nextId++;
            a.createdAt = new Date();
            a.user = new User();
            a.user.UID = "uid" + a.id;
            a.user.AuthID = r.AuthID;
            a.user.Photos = new ArrayList<>();
            a.user.UserSettings = defaultSettings();
            accounts.add(a);
        }
        User u = a.user;
        if (r.EntityID != null) {
            u.EntityID = r.EntityID;
        }
        u.FirstName = r.FirstName;
        u.LastName = r.LastName;
        u.Email = r.Email;
        u.Gender = r.Gender;
        u.DateOfBirth = parseIsoDate(r.DateOfBirth);
        if (r.Latitude != null && r.Longitude != null) {
            u.Latitude = r.Latitude;
            u.Longitude = r.Longitude;
        }
        u.IsOnline = r.IsOnline;
        a.profilePicture = r.ImageUrl;
        a.pushToken = r.PushToken;
        a.active = true;
        byte[] token = new byte[16];
        random.nextBytes(token);
        a.authToken = String.format("%032x", new java.math.BigInteger(1, token));
        syncImage(a);

        UserLogin login = GSON.fromJson(GSON.toJson(view(a, a)), UserLogin.class);
        login.AuthToken = a.authToken;
        login.ReferralCode = String.format("FEN%04d", a.id);
        LoginResponse response = new LoginResponse();
        response.User = login;
        return Res.json(response);
    }

    private static UserSettings defaultSettings() {
        UserSettings s = new UserSettings();
        s.Photos = new ArrayList<>();
        s.SearchMinAge = 18;
        s.SearchMaxAge = TOP_AGE;
        s.SearchDistance = 50;
        s.PushNotificationsMatch = s.PushNotificationsMessages = true;
        s.PushNotificationsGeneral = s.PushNotificationsNewsfeed = true;
        return s;
    }

    /** The shown image is the first profile photo, else the Facebook picture sent at login. */
    private static void syncImage(Account a) {
        List<String> photos = a.user.UserSettings.Photos;
        a.user.ImageUrl = photos != null && !photos.isEmpty() ? photos.get(0) : a.profilePicture;
    }

    private Res getUser(Account me, String uid) {
        Account a = find(uid, null);
        return a == null ? Res.error(404, "No such user") : Res.json(userResponse(view(a, me)));
    }

    private static GetUserResponse userResponse(User user) {
        GetUserResponse response = new GetUserResponse();
        response.User = user;
        return response;
    }

    private Res updateProfile(Account me, UpdateProfileRequest r) {
        if (r == null) {
            return Res.error(400, "Body required");
        }
        User u = me.user;
        u.Gender = r.Gender;
        u.Email = r.Email;
        u.IsOnline = r.IsOnline;
        UserSettings s = r.UserSettings;
        if (s != null) {
            if (s.Photos == null) {
                s.Photos = new ArrayList<>();
            }
            u.UserSettings = s;
            u.Photos = s.Photos;
            u.Occupation = s.Occupation;
            u.Education = s.Education;
            u.Instagram = s.Instagram;
            u.About = s.About;
            u.Drugs = s.Drugs;
            u.Drinking = s.Drinking;
            u.Pets = s.Pets;
            u.Religion = s.Religion;
            u.RelationshipStatus = s.RelationshipStatus;
            u.Orientation = s.Orientation;
            syncImage(me);
        }
        return Res.json(userResponse(view(me, me)));
    }

    private Res updateLocation(Account me, UpdateProfileLocationRequest r) {
        if (r == null) {
            return Res.error(400, "Body required");
        }
        me.user.Latitude = String.valueOf(r.Latitude);
        me.user.Longitude = String.valueOf(r.Longitude);
        me.user.LocationType = r.LocationType;
        return Res.json(userResponse(view(me, me)));
    }

    /** The account drops out of feeds, hot spots and likes, and its token stops working until it logs in again. */
    private Res deactivate(Account me) {
        me.active = false;
        me.user.IsOnline = 0;
        DeactivateResponse response = new DeactivateResponse();
        response.User = view(me, me);
        return Res.json(response);
    }

    /** The user as the viewer sees it: e-mail and settings only for oneself, status and score for others. */
    private User view(Account a, Account viewer) {
        User u = GSON.fromJson(GSON.toJson(a.user), User.class);
        u.MatchStatus = status(viewer, a);
        if (a != viewer) {
            u.Email = null;
            u.UserSettings = null;
            u.MutualInterests = mutualInterests(viewer, a);
            List<String> mine = facebook(viewer) == null ? Collections.<String>emptyList() : facebook(viewer).likes;
            u.MatchScore = mine.isEmpty() ? 0 : 100 * u.MutualInterests.size() / mine.size();
        }
        return u;
    }

    private int status(Account viewer, Account other) {
        if (viewer == other) {
            return User.MATCH_STATUS_CURRENT_USER;
        }
        if (blocked(viewer, other)) {
            return User.MATCH_STATUS_BLOCKED;
        }
        boolean mine = likes.containsKey(key(viewer, other));
        if (mine && likes.containsKey(key(other, viewer))) {
            return User.MATCH_STATUS_MATCHED;
        }
        if (mine) {
            return User.MATCH_STATUS_LIKED;
        }
        return withinCriteria(viewer, other) ? User.MATCH_STATUS_POTENTIAL_MATCH : User.MATCH_STATUS_OUTSIDE_CRITERIA;
    }

    /** The other user's age and distance (miles) against the viewer's search settings. */
    private static boolean withinCriteria(Account viewer, Account other) {
        UserSettings s = viewer.user.UserSettings;
        int age = age(other.user.DateOfBirth);
        if (s.SearchMaxAge > 0 && age >= 0 && (age < s.SearchMinAge || (s.SearchMaxAge < TOP_AGE && age > s.SearchMaxAge))) {
            return false;
        }
        double[] a = location(viewer), b = location(other);
        return s.SearchDistance <= 0 || a == null || b == null || meters(a[0], a[1], b[0], b[1]) / 1610.0 <= s.SearchDistance;
    }

    private static String key(Account from, Account to) {
        return from.id + ">" + to.id;
    }

    private boolean blocked(Account a, Account b) {
        return blocks.contains(key(a, b)) || blocks.contains(key(b, a));
    }

    /** Whether the viewer gets to see this other user in lists (feed, likes, hot spots). */
    private boolean visible(Account viewer, Account other) {
        return other == viewer || (other.active && !blocked(viewer, other));
    }

    private PostUser postUser(Account a, Account viewer) {
        PostUser p = new PostUser();
        p.ID = a.id;
        p.AuthID = a.user.AuthID;
        p.FirstName = a.user.FirstName;
        p.DateOfBirth = a.user.DateOfBirth == null ? null : isoDateFormat().format(a.user.DateOfBirth);
        User shown = view(a, viewer);
        p.MatchStatus = shown.MatchStatus;
        p.MatchScore = shown.MatchScore;
        p.Photos = new ArrayList<>(a.user.Photos);
        if (p.Photos.isEmpty() && a.user.ImageUrl != null) {
            p.Photos.add(a.user.ImageUrl);
        }
        p.IsOnline = a.user.IsOnline;
        return p;
    }

    private static UserID userId(Account a, Date notified) {
        UserID id = new UserID();
        id.ID = (int) a.id;
        id.UID = a.user.UID;
        id.AuthID = a.user.AuthID;
        id.EntityID = a.user.EntityID;
        id.NotificationDate = notified;
        return id;
    }

    // ---- posts

    private Res feed(Account me, PostsRequest r, boolean mineOnly) {
        List<PostRecord> list = new ArrayList<>();
        for (int i = posts.size() - 1; i >= 0; i--) {
            PostRecord p = posts.get(i);
            if (mineOnly ? p.author == me : visible(me, p.author)) {
                list.add(p);
            }
        }
        int page = r == null ? 1 : Math.max(1, r.Page);
        int from = Math.min(list.size(), (page - 1) * FEED_PAGE_SIZE);
        PostsResponse response = postsResponse(me, list.subList(from, Math.min(list.size(), from + FEED_PAGE_SIZE)));
        response.CurrentPage = page;
        return Res.json(response);
    }

    private Res userPosts(Account me, String authId) {
        Account author = find(null, authId);
        if (author == null) {
            return Res.error(404, "No such user");
        }
        List<PostRecord> list = new ArrayList<>();
        for (int i = posts.size() - 1; i >= 0; i--) {
            if (posts.get(i).author == author && visible(me, author)) {
                list.add(posts.get(i));
            }
        }
        PostsResponse response = postsResponse(me, list);
        response.CurrentPage = 1;
        return Res.json(response);
    }

    private PostsResponse postsResponse(Account me, List<PostRecord> list) {
        PostsResponse response = new PostsResponse();
        response.Posts = new ArrayList<>();
        Set<Account> authors = new LinkedHashSet<>();
        for (PostRecord p : list) {
            response.Posts.add(postView(p, me, false));
            authors.add(p.author);
        }
        response.Users = new ArrayList<>();
        for (Account a : authors) response.Users.add(postUser(a, me));
        return response;
    }

    private Post postView(PostRecord r, Account me, boolean withComments) {
        Post p = GSON.fromJson(GSON.toJson(r.post), Post.class);
        p.FavoriteCount = r.favorites.size();
        p.CommentCount = r.comments.size();
        p.UserLiked = r.favorites.containsKey(me.id);
        p.NewUser = r.post.CreatedAt.getTime() - r.author.createdAt.getTime() < NEW_USER_MILLIS;
        p.Comments = withComments ? new ArrayList<>(r.comments) : null;
        return p;
    }

    private PostRecord post(Account me, long id) {
        for (PostRecord p : posts) {
            if (p.post.ID == id && visible(me, p.author)) {
                return p;
            }
        }
        return null;
    }

    private Res getPost(Account me, long id) {
        PostRecord r = post(me, id);
        if (r == null) {
            return Res.error(404, "No such post");
        }
        Set<Account> users = new LinkedHashSet<>();
        users.add(r.author);
        for (PostComment c : r.comments) users.add(byId(c.UserID));
        GetPostResponse response = new GetPostResponse();
        response.LikedUsers = new ArrayList<>();
        List<Long> favorites = new ArrayList<>(r.favorites.keySet());
        Collections.reverse(favorites);
        for (long likerId : favorites) {
            Account a = byId(likerId);
            users.add(a);
            response.LikedUsers.add(a.user.AuthID);
        }
        response.Posts = new ArrayList<>(Collections.singletonList(postView(r, me, true)));
        response.Users = new ArrayList<>();
        for (Account a : users) response.Users.add(postUser(a, me));
        return Res.json(response);
    }

    private Account byId(long id) {
        for (Account a : accounts) {
            if (a.id == id) {
                return a;
            }
        }
        throw new IllegalStateException("no account " + id);
    }

    private Res createPost(Account me, CreatePostRequest r) {
        if (r == null || r.MediaType < Post.MEDIA_TYPE_TEXT || r.MediaType > Post.MEDIA_TYPE_AUDIO
                || (empty(r.Text) && empty(r.MediaUrl))) {
            return Res.error(400, "A post needs text or media");
        }
        PostRecord record = new PostRecord();
        record.author = me;
        Post p = record.post = new Post();
        p.ID = nextId++;
        p.UserID = me.id;
        p.User = userId(me, null);
        p.CreatedAt = p.UpdatedAt = new Date();
        p.Text = r.Text;
        p.MediaType = r.MediaType;
        p.MediaThumbUrl = r.MediaThumbUrl;
        p.MediaUrl = r.MediaUrl;
        posts.add(record);
        return Res.json(postView(record, me, true));
    }

    private Res deletePost(Account me, long id) {
        PostRecord r = post(me, id);
        if (r == null) {
            return Res.error(404, "No such post");
        }
        if (r.author != me) {
            return Res.error(403, "Not your post");
        }
        posts.remove(r);
        return Res.noContent();
    }

    private Res createComment(Account me, long id, CreateCommentRequest body) {
        PostRecord r = post(me, id);
        if (r == null) {
            return Res.error(404, "No such post");
        }
        if (body == null || empty(body.Text)) {
            return Res.error(400, "Comment text required");
        }
        PostComment c = new PostComment();
        c.ID = nextId++;
        c.UserID = me.id;
        c.User = userId(me, null);
        c.PostID = id;
        c.CreatedAt = c.UpdatedAt = new Date();
        c.Text = body.Text;
        r.comments.add(c);
        return Res.noContent();
    }

    private Res favorite(Account me, long id, boolean on) {
        PostRecord r = post(me, id);
        if (r == null) {
            return Res.error(404, "No such post");
        }
        if (on) {
            r.favorites.putIfAbsent(me.id, new Date());
        } else {
            r.favorites.remove(me.id);
        }
        return Res.noContent();
    }

    /** Per own post: one entry for its favourites and one for its comments by other users, newest first. */
    private Res notifications(Account me, PostsRequest r) {
        List<Notification> all = new ArrayList<>();
        Set<Account> users = new LinkedHashSet<>();
        for (PostRecord p : posts) {
            if (p.author != me) {
                continue;
            }
            Map<Account, Date> favorites = new LinkedHashMap<>(), comments = new LinkedHashMap<>();
            for (Map.Entry<Long, Date> f : p.favorites.entrySet()) favorites.put(byId(f.getKey()), f.getValue());
            for (PostComment c : p.comments) comments.put(byId(c.UserID), c.CreatedAt);
            addNotification(all, users, me, p, Notification.TYPE_LIKED, favorites);
            addNotification(all, users, me, p, Notification.TYPE_COMMENTED, comments);
        }
        all.sort((a, b) -> b.getLastNotifiedAt().compareTo(a.getLastNotifiedAt()));
        int page = r == null ? 1 : Math.max(1, r.Page);
        int from = Math.min(all.size(), (page - 1) * NOTIFICATION_PAGE_SIZE);
        NotificationsResponse response = new NotificationsResponse();
        response.CurrentPage = page;
        response.Posts = new ArrayList<>(all.subList(from, Math.min(all.size(), from + NOTIFICATION_PAGE_SIZE)));
        response.Users = new ArrayList<>();
        for (Account a : users) response.Users.add(postUser(a, me));
        return Res.json(response);
    }

    private void addNotification(List<Notification> out, Set<Account> users, Account me, PostRecord p, int type,
                                 Map<Account, Date> actors) {
        List<UserID> ids = new ArrayList<>();
        for (Map.Entry<Account, Date> e : actors.entrySet()) {
            if (e.getKey() != me && visible(me, e.getKey())) {
                ids.add(userId(e.getKey(), e.getValue()));
                users.add(e.getKey());
            }
        }
        if (ids.isEmpty()) {
            return;
        }
        ids.sort((a, b) -> b.NotificationDate.compareTo(a.NotificationDate));
        Notification n = new Notification();
        n.Type = type;
        n.ID = p.post.ID;
        n.Text = p.post.Text;
        n.Owner = userId(me, null);
        n.Users = ids;
        out.add(n);
    }

    // ---- likes

    /** Users who liked me and whom I have not liked, passed or blocked; newest like first. */
    private Res pendingLikes(Account me) {
        PendingLikesResponse response = new PendingLikesResponse();
        response.Users = new ArrayList<>();
        for (String like : likes.keySet()) {
            String[] ids = like.split(">");
            Account from = byId(Long.parseLong(ids[0]));
            if (Long.parseLong(ids[1]) == me.id && !likes.containsKey(key(me, from))
                    && !passes.contains(key(me, from)) && visible(me, from)) {
                response.Users.add(0, view(from, me));
            }
        }
        return Res.json(response);
    }

    private Res like(Account me, String authId) {
        Account other = find(null, authId);
        if (other == null || !visible(me, other)) {
            return Res.error(404, "No such user");
        }
        if (other == me) {
            return Res.error(400, "Cannot like yourself");
        }
        passes.remove(key(me, other));
        if (!likes.containsKey(key(me, other))) {
            likes.put(key(me, other), nextId++);
        }
        LikeResponse response = new LikeResponse();
        response.Like = new LikeResponse.Like();
        response.Like.ID = likes.get(key(me, other));
        response.Like.Status = status(me, other);
        return Res.json(response);
    }

    /** Pass on a user: withdraws likes both ways (unmatch) and hides their pending like. */
    private Res dislike(Account me, String authId) {
        Account other = find(null, authId);
        if (other == null) {
            return Res.error(404, "No such user");
        }
        likes.remove(key(me, other));
        likes.remove(key(other, me));
        passes.add(key(me, other));
        return Res.noContent();
    }

    /** Block, or report (which records the reason and blocks too). */
    private Res block(Account me, String authId, ReportUserRequest report) {
        Account other = find(null, authId);
        if (other == null) {
            return Res.error(404, "No such user");
        }
        if (other == me) {
            return Res.error(400, "Cannot block yourself");
        }
        likes.remove(key(me, other));
        likes.remove(key(other, me));
        blocks.add(key(me, other));
        if (report == null) {
            return Res.noContent();
        }
        Report r = new Report();
        r.reason = report.reason;
        reports.add(r);
        return Res.json(new ReportUserResponse());
    }

    private Res resetLikes(Account me) {
        likes.keySet().removeIf(k -> involves(k, me));
        passes.removeIf(k -> involves(k, me));
        return Res.noContent();
    }

    private static boolean involves(String key, Account a) {
        String[] ids = key.split(">");
        return ids[0].equals(String.valueOf(a.id)) || ids[1].equals(String.valueOf(a.id));
    }

    // ---- Facebook friends and interests (seed.json)

    private Seed.FacebookAccount facebook(Account a) {
        String fbId = a.user.AuthID.substring("facebook:".length());
        for (Seed.FacebookAccount f : seed.facebook) {
            if (f.id.equals(fbId)) {
                return f;
            }
        }
        return null;
    }

    private List<String> mutualInterests(Account a, Account b) {
        Seed.FacebookAccount fa = facebook(a), fb = facebook(b);
        List<String> shared = new ArrayList<>();
        if (fa != null && fb != null) {
            for (String like : fa.likes) {
                if (fb.likes.contains(like)) {
                    shared.add(like);
                }
            }
        }
        return shared;
    }

    private Res mutualFriends(Account me, String authId) {
        Account other = find(null, authId);
        if (other == null) {
            return Res.error(404, "No such user");
        }
        Seed.FacebookAccount mine = facebook(me), theirs = facebook(other);
        List<MutualFriend> friends = new ArrayList<>();
        if (mine != null && theirs != null) {
            for (String id : mine.friends) {
                if (!theirs.friends.contains(id)) {
                    continue;
                }
                MutualFriend f = new MutualFriend();
                f.ID = id;
                f.Name = seed.people.get(id);
                for (Seed.FacebookAccount account : seed.facebook) {
                    if (account.id.equals(id)) {
                        f.Name = account.first_name + " " + account.last_name;
                    }
                }
                f.Picture = new MutualFriend.Picture();
                f.Picture.Data = new MutualFriend.PictureData();
                f.Picture.Data.Url = FennotorServer.imageUrl("graph", "fb_" + id) + "?w=100&h=100";
                friends.add(f);
            }
        }
        return Res.json(friends);
    }

    // ---- places

    private Res venue(String id) {
        for (Seed.Venue v : seed.venues) {
            if (v.id.equals(id)) {
                return Res.json(v);
            }
        }
        return Res.error(404, "No such venue");
    }

    /** Users whose last location is within radius metres, grouped on a ~100 m grid, and the venues there. */
    private Res hotSpots(Account me, double lat, double lng, int radius) {
        HotSpotResponse response = new HotSpotResponse();
        response.Data = new HotSpotData();
        Map<String, List<double[]>> cells = new LinkedHashMap<>();
        int ageSum = 0, aged = 0;
        for (Account a : accounts) {
            double[] at = location(a);
            if (at == null || !visible(me, a) || meters(lat, lng, at[0], at[1]) > radius) {
                continue;
            }
            response.Data.TotalUsers++;
            if (a.user.Gender == User.GENDER_MALE) {
                response.Data.Males++;
            }
            if (a.user.Gender == User.GENDER_FEMALE) {
                response.Data.Females++;
            }
            int age = age(a.user.DateOfBirth);
            if (age >= 0) {
                ageSum += age;
                aged++;
            }
            cells.computeIfAbsent(Math.round(at[0] * 1000) + "," + Math.round(at[1] * 1000), k -> new ArrayList<>()).add(at);
        }
        response.Data.AverageAge = aged == 0 ? 0 : Math.round((float) ageSum / aged);
        response.Users = new ArrayList<>();
        for (List<double[]> cell : cells.values()) {
            HotSpotUser spot = new HotSpotUser();
            for (double[] at : cell) {
                spot.Latitude += at[0] / cell.size();
                spot.Longitude += at[1] / cell.size();
            }
            spot.UserCount = cell.size();
            response.Users.add(spot);
        }
        response.Locations = new ArrayList<>();
        for (Seed.Venue v : seed.venues) {
            double distance = meters(lat, lng, v.Latitude, v.Longitude);
            if (distance > radius) {
                continue;
            }
            HotSpotLocation location = new HotSpotLocation();
            location.Name = v.Name;
            location.Lat = v.Latitude;
            location.Lng = v.Longitude;
            location.Distance = (int) Math.round(distance);
            location.VenueID = v.id;
            response.Locations.add(location);
        }
        response.Locations.sort((a, b) -> a.Distance - b.Distance);
        return Res.json(response);
    }

    /** The user's last location, or null when unset or 0 (as User.hasLocation reads it). */
    private static double[] location(Account a) {
        try {
            double lat = Double.parseDouble(a.user.Latitude), lng = Double.parseDouble(a.user.Longitude);
            return lat == 0 || lng == 0 ? null : new double[]{lat, lng};
        } catch (NullPointerException | NumberFormatException e) {
            return null;
        }
    }

    private static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    // ---- dates

    private static SimpleDateFormat isoDateFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }

    private static Date parseIsoDate(String date) {
        try {
            return date == null ? null : isoDateFormat().parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Whole years since the date of birth, or -1 without one. */
    private static int age(Date dateOfBirth) {
        if (dateOfBirth == null) {
            return -1;
        }
        Calendar born = Calendar.getInstance(TimeZone.getTimeZone("GMT")), now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        born.setTime(dateOfBirth);
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        return now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR) ? age - 1 : age;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
