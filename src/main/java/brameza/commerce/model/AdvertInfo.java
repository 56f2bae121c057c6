package brameza.commerce.model;

/** An advert of the school's list (the "advertList" pref's Obj entries); the image is PATH + NAME. */
public class AdvertInfo {
    public int ID;
    public int CATEGORY;
    public int STATE;
    public int ORDERNO;
    public long PARAM2;
    public String PARAM1;
    public String PARAM3;
    public String NAME;
    public String PATH;
    public String DESCRIBE;
}
