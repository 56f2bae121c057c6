package brameza.commerce.views.select_school;

import android.support.v7.widget.CardView;
import android.widget.Button;

import brameza.commerce.R;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/** Binds SelectSchoolActivity's cards, buttons and corner radius (select_school_activity). */
public final class SelectSchoolActivity_ViewBinder implements ViewBinder<SelectSchoolActivity> {
    @Override
    public Unbinder bind(Finder finder, final SelectSchoolActivity target, Object source) {
        target.bgCardView = finder.findRequiredViewAsType(source, R.id.select_school_bg_card, "field 'bgCardView'", CardView.class);
        target.fgCardView = finder.findRequiredViewAsType(source, R.id.select_school_fg_card, "field 'fgCardView'", CardView.class);
        target.selectSchoolView = finder.findRequiredViewAsType(source, R.id.select_school_button, "field 'selectSchoolView'", Button.class);
        target.loginView = finder.findRequiredViewAsType(source, R.id.select_school_login, "field 'loginView'", Button.class);
        target.loginViewCorner = finder.getContext(source).getResources().getDimensionPixelSize(R.dimen.loginViewCorner);
        return () -> {
            target.bgCardView = null;
            target.fgCardView = null;
            target.selectSchoolView = null;
            target.loginView = null;
        };
    }
}
