package brameza.commerce.baiduai.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Baidu face match (v2) reply (Gson): result_num pairs compared, each with its score. */
public class FaceMatchResult {
    @SerializedName("result_num")
    private int resultNum;
    @SerializedName("result")
    private List<Score> scores;

    public int getResultNum() {
        return resultNum;
    }

    public List<Score> getScores() {
        return scores;
    }

    public static class Score {
        private double score;

        public double getScore() {
            return score;
        }
    }
}
