package brameza.commerce.model;

/** A school in the old school list: its name, code and the letter it sorts under. */
public class SortModel {
    private String name;
    private String schoolCode;
    private String sortLetters;

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getSchoolCode() { return schoolCode; }

    public void setSchoolCode(String schoolCode) { this.schoolCode = schoolCode; }

    public String getSortLetters() { return sortLetters; }

    public void setSortLetters(String sortLetters) { this.sortLetters = sortLetters; }
}
