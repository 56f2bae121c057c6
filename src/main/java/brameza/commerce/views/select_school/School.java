package brameza.commerce.views.select_school;

/** A school of the school list: id, name and the name's pinyin (searched and indexed). */
public final class School {
    private final String id;
    private final String name;
    private final String pinyin;

    public School(String id, String name, String pinyin) {
        this.id = id;
        this.name = name;
        this.pinyin = pinyin == null ? "" : pinyin;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }
}
