package brameza.commerce.views.select_school;

/** Posted on RxBus when a school of the list is tapped. */
public final class SchoolSelectedEvent {
    public final School school;

    public SchoolSelectedEvent(School school) {
        this.school = school;
    }
}
