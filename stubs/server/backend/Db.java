package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory state of the backend stand-in (part of the stand-in written for this app, not a
 * library copy). Seeded from data.json (same field names); every field is public so tests can
 * read and adjust it between requests (lock on this object while changing it from another thread).
 */
public class Db {
    public List<User> users = new ArrayList<>();
    /** datum/grade: stages with their grades (home/grade lists the grades flat). */
    public List<Stage> stages = new ArrayList<>();
    /** home/year. */
    public List<Named> years = new ArrayList<>();
    /** home/category: essay categories. */
    public List<Named> categories = new ArrayList<>();
    /** home/seekCondition, learn/seekCondition, learn/articleCategory groups. */
    public List<Group> homeSeek = new ArrayList<>();
    public List<Group> learnSeek = new ArrayList<>();
    public List<Group> articleCategory = new ArrayList<>();
    /** Essays (seeded ones and contributions, review "0" until approved). */
    public List<Article> articles = new ArrayList<>();
    public List<Slide> slides = new ArrayList<>();
    /** Study items: type "1"/"2" material, "3" practice topic. */
    public List<Study> studies = new ArrayList<>();
    /** Forum (学习交流) posts. */
    public List<Post> posts = new ArrayList<>();
    /** Practice replies (练笔) on practice topics. */
    public List<PReply> replies = new ArrayList<>();
    /** Comments: target = essay id / forum post id / practice reply id. */
    public List<Critic> articleCritics = new ArrayList<>();
    public List<Critic> forumCritics = new ArrayList<>();
    public List<Critic> practiceCritics = new ArrayList<>();
    public List<Collect> collects = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<Notice> notices = new ArrayList<>();
    /** datum/city. */
    public List<Province> cities = new ArrayList<>();
    public List<Named> feedbackCategories = new ArrayList<>();
    public List<Named> reportCategories = new ArrayList<>();
    public List<Map<String, String>> feedbacks = new ArrayList<>();
    public List<Map<String, String>> reports = new ArrayList<>();
    public String about = "";
    /** learn/theme: contribution guide HTML. */
    public String theme = "";
    /** app/agreement: HTML page. */
    public String agreement = "";
    public Version version = new Version();
    /** app/getad set_value: "0" = no ads. */
    public String adSwitch = "1";
    /** Seed images made at start in the upload dir: file name -> colour "#RRGGBB". */
    public Map<String, String> seedImages = new LinkedHashMap<>();
    /** token -> user id. */
    public Map<String, String> tokens = new HashMap<>();
    /** mobile -> last SMS code sent. */
    public Map<String, String> smsCodes = new HashMap<>();
    public int nextId = 1000;

    /** An account; `password` is only the seed's plain text (hashed at load, then cleared). */
    public static class User {
        public String id = "";
        public String mobile = "";
        public String password;
        public String salt = "";
        public String hash = "";
        public String nickname = "";
        public String image = "";
        public String signature = "";
        public String grade = "";
        public String grade_id = "";
        public int grade_a;
        public int grade_b;
        public String sex = "1";
        public String birthday = "";
        public String region = "";
        public int region_a;
        public int region_b;
        public int region_c;
        public String school = "";
        public String integral = "0";
        public String invite = "0";
    }

    /** id + title (years, categories, feedback/report categories). */
    public static class Named {
        public String id = "";
        public String title = "";
    }

    /** id + name (grades, counties). */
    public static class IdName {
        public String id = "";
        public String name = "";
    }

    /** A school stage (小学, 初中) with its grades. */
    public static class Stage {
        public String name = "";
        public List<IdName> grade = new ArrayList<>();
    }

    /** A province of datum/city. */
    public static class Province {
        public String name = "";
        public List<City> city = new ArrayList<>();
    }

    /** A city with its counties. */
    public static class City {
        public String name = "";
        public List<IdName> county = new ArrayList<>();
    }

    /** A search condition group; min/max only for word-count entries. */
    public static class Group {
        public String title = "";
        public String type = "";
        public List<Cond> info = new ArrayList<>();
    }

    /** One condition of a group (word-count entries carry min/max). */
    public static class Cond {
        public String id = "";
        public String title = "";
        public Integer min;
        public Integer max;
    }

    /** A record looked up by id and listed by time. */
    public static class Item {
        public String id = "";
        public String create_time = "0";
    }

    /** An essay. type "1" plain text, else HTML; review "1" public, "0" in review, "2" rejected. */
    public static class Article extends Item {
        public String title = "";
        public String author = "";
        public String intro = "";
        public String content = "";
        public String type = "1";
        public String status = "1";
        public String grade_id = "";
        public String category_id = "";
        public String year_id = "";
        public String image = "";
        public String nc = "";
        public int like;
        public Map<String, Long> likes = new LinkedHashMap<>();
        public boolean full_mark;
        public boolean real;
        public String review = "1";
        public String user_id = "";
    }

    /** A comment: parent "0" = top level, else the top comment's id; reply_id = user replied to. */
    public static class Critic extends Item {
        public String target = "";
        public String parent = "0";
        public String user_id = "";
        public String reply_id = "";
        public String content = "";
        public int like;
        public Map<String, Long> likes = new LinkedHashMap<>();
    }

    /** A forum post (photos are upload paths). */
    public static class Post extends Item {
        public String user_id = "";
        public String content = "";
        public List<String> image = new ArrayList<>();
        public int like;
        public Map<String, Long> likes = new LinkedHashMap<>();
    }

    /** A practice reply (练笔) on a practice topic (a Study of type "3"). */
    public static class PReply extends Item {
        public String theme_id = "";
        public String user_id = "";
        public String content = "";
        public int like;
        public Map<String, Long> likes = new LinkedHashMap<>();
    }

    /** A study item: material ("1"/"2") or practice topic ("3"), HTML content. */
    public static class Study extends Item {
        public String type = "1";
        public String title = "";
        public String intro = "";
        public String content = "";
        public String category_id = "";
        public String image = "";
    }

    /** A home banner slide. */
    public static class Slide {
        public String img = "";
        public String type = "0";
        public String urlid = "";
        public String title = "";
    }

    /** A user's collected essay (create_time in ms). */
    public static class Collect {
        public String user_id = "";
        public String article_id = "";
        public long create_time;
    }

    /**
     * A notification for user_id: kind "critic" (route = skip code) or "like" (route = like code);
     * type "1" essay, "2" study exchange, "3" practice.
     */
    public static class Message {
        public String id = "";
        public String user_id = "";
        public String kind = "critic";
        public String route = "";
        public String type = "1";
        public String target_id = "";
        public String title = "";
        public String critic = "";
        public String actor_id = "";
        public String article_id = "";
        public String forum_id = "";
        public String practice_reply_id = "";
        public String create_time = "0";
        public boolean read;
    }

    /** A system notice for one user (news/getNotice). */
    public static class Notice {
        public String id = "";
        public String user_id = "";
        public String title = "";
        public String content = "";
        public String create_time = "0";
        public boolean read;
    }

    /** basic/checkVersion. */
    public static class Version {
        public int version = 1;
        public String apk_url = "";
        public String version_code = "1.0";
        public String upgrade_point = "";
        public String is_force = "0";
    }
}
