package brameza.commerce.model;

/**
 * The SenseTime cloud's reply (Gson): OCR of an identity card (code, side, info), an uploaded
 * image (id) or a liveness check against an image (verification_score). code 1000 is success.
 */
public class IDCard {
    private int code;
    private String side;
    private String id;
    private double verification_score;
    private Info info;

    public int getCode() {
        return code;
    }

    public String getSide() {
        return side;
    }

    public String getId() {
        return id;
    }

    public double getVerification_score() {
        return verification_score;
    }

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private String name;
        private String gender;
        private String number;
        private String authority;
        private String timelimit;

        public String getName() {
            return name;
        }

        public String getGender() {
            return gender;
        }

        public String getNumber() {
            return number;
        }

        public String getAuthority() {
            return authority;
        }

        public String getTimelimit() {
            return timelimit;
        }
    }
}
