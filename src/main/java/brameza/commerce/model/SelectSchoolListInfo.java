package brameza.commerce.model;

import org.json.JSONObject;

/**
 * A school the user can choose.
 */
public class SelectSchoolListInfo {
    private final String schoolId;
    private final String schoolName;
    private final String schoolPinyin;

    public SelectSchoolListInfo(JSONObject json) {
        schoolId = json.optString("schoolId");
        schoolName = json.optString("schoolName");
        schoolPinyin = json.optString("schoolPinyin");
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSchoolPinyin() {
        return schoolPinyin;
    }
}
