/*
 * Dispatches clicks on the start screen by an action code given at construction: showing and
 * refreshing the rank panel, rating, sharing, sending feedback, saving settings, answering the
 * rate prompt and closing the rank panel. Every branch works on fields of a single StartActivity.
 * The rank panel's views, adapter and listeners are built on the first rank click and reused
 * afterwards. The listeners created here for the panel carry codes 7 (close) and 8 (retry).
 */
package app.game;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privozo.plus.App;
import com.privozo.plus.R;
import com.privozo.plus.StartActivity;

import app.prefs.AppPrefs;
import app.util.AppUtils;

import java.util.ArrayList;

public final class StartClickListener implements View.OnClickListener
{
    /**
     * This is the branch code; any value above 7 acts as retry and calls loadRank.
     */
    public final int action;
    public final StartActivity activity;

    public StartClickListener(StartActivity activity, int action)
    {
        this.action=action;
        this.activity=activity;
    }

    @Override
    public final void onClick(View view)
    {
    StartActivity activity=this.activity;

    switch (action)
    {
    case 0:
        AppUtils.logEvent("start_text_view_rank");

        try
        {
            // Views are looked up only once; later clicks reuse the stored references and only
            // show the panel and possibly reload.
            if (activity.rankView==null)
            {
                activity.rankView=activity.findViewById(R.id.startViewRank);
                activity.rankProgressBar=activity.rankView.findViewById(R.id.rankView_progressBar);
                activity.rankInfoText=activity.rankView.findViewById(R.id.rankView_textViewInfo);
                activity.rankLoadingText=activity.rankView.findViewById(R.id.rankView_textViewMessage);
                activity.rankEmptyView=activity.rankView.findViewById(R.id.rankView_buttonTryAgain);

                // The stored mode defaults to "1" and is compared with each mode label's tag
                // below.
                activity.rankMode=AppPrefs.getInstance().prefs.getString("start_view_rank_mode","1");

                activity.rankView.findViewById(R.id.rankView_imageViewExit).setOnClickListener(new StartClickListener(activity,7));

                ViewGroup layoutView=activity.rankView.findViewById(R.id.rankView_layoutMode);

                final ArrayList<TextView> items=new ArrayList<>();

                // Each child of the mode layout must be a TextView with a non-null tag, or the
                // cast or equals call throws and the catch below logs it.
                for (int i=0; i<layoutView.getChildCount(); i++)
                {
                    TextView textView=(TextView)layoutView.getChildAt(i);
                    // The label whose tag equals the saved mode is highlighted; the others keep
                    // their layout colour.
                    if (textView.getTag().equals(activity.rankMode))
                    {
                        textView.setTextColor(activity.getResources().getColor(R.color.main));
                    }
                    items.add(textView);
                }

                for (TextView item : items)
                {
                    // All labels receive the same list, so each code-3 listener sees the whole
                    // group.
                    item.setOnClickListener(new ActionClickListener(activity,items,3));
                }

                activity.rankEmptyView.setOnClickListener(new StartClickListener(activity,8));

                ArrayList rankData=new ArrayList<>();
                activity.rankAdapter=new ItemCountAdapter(activity,1,rankData);
                // The list view is found on the activity itself, not inside the rank view.
                RecyclerView recyclerView=activity.findViewById(R.id.recyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext()));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
                recyclerView.setAdapter(activity.rankAdapter);
            }
            activity.rankView.setVisibility(View.VISIBLE);

            // reload when nothing is cached yet or the cached ranks are too old
            int distance=AppUtils.currentTimeSeconds()-activity.rankLoadTime;
            // For example, with rankLoadTime 1000, a current time of 1300 and an interval of 200,
            // the distance is 300, so the ranks reload.
            if (activity.rankResponse==null || distance>App.settings.intervalGetAllRanks)
            {
                activity.loadRank();
            }
        }
        catch (Exception exception)
        {
            // Any failure while building or showing the panel is only logged, so the click has no
            // visible effect.
            AppUtils.logException(exception);
        }
        break;

    case 1:
        AppUtils.logEvent("start_text_view_rate");

        AppUtils.openPlayStore(activity);
        break;

    case 2:
        AppUtils.logEvent("start_text_view_share");

        try
        {
            // Shares the store link as plain text through a chooser, so the user picks the app.
            Intent sharingIntent=new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT,"Trò chơi Pikachu Cổ Điển hay nhất");
            sharingIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.privozo.plus");
            activity.startActivity(Intent.createChooser(sharingIntent,"Chọn hình thức chia sẻ đến bạn bè"));
        }
        catch (Exception exception)
        {
            AppUtils.logException(exception);
        }
        break;

    case 3:
        AppUtils.logEvent("start_text_view_feedback");

        try
        {
            // A mailto URI with ACTION_SENDTO limits the choices to mail apps.
            Uri uri=Uri.fromParts("mailto","contact@gamemaker.example",null);
            Intent intent=new Intent(Intent.ACTION_SENDTO,uri);
            intent.putExtra(Intent.EXTRA_SUBJECT,"Góp ý về trò chơi Pikachu Cổ Điển");

            activity.startActivity(Intent.createChooser(intent,"Chọn ứng dụng để gửi mail góp ý"));
        }
        catch (Exception exception)
        {
            AppUtils.logException(exception);
        }
        break;

    case 4:
        int image;

        // The image is 2 when the animal box is checked, and 1 otherwise.
        if (activity.animalCheckBox.isChecked())
        {
            image=2;
        }
        else
        {
            image=1;
        }

        AppPrefs prefs=AppPrefs.getInstance();
        if (image==1 || image==2 || image==3)
        {
            prefs.putInt("image",image);
        }

        RadioGroup radioGroup=activity.modeRadioGroup;
        // The checked radio button's tag holds the mode number as text.
        String tag=radioGroup.findViewById(radioGroup.getCheckedRadioButtonId()).getTag().toString();
        int mode;

        try
        {
            mode=Integer.parseInt(tag);
        }
        catch (Exception exception)
        {
            AppUtils.logException(exception);
            // A tag that does not parse, such as "x", falls back to mode 1.
            mode=1;
        }

        AppPrefs.getInstance().setMode(mode);

        activity.settingsView.setVisibility(View.GONE);

        AppUtils.logEvent("start_view_settings_button_ok",new Object[] {NetworkMode.BOTH,image,NetworkMode.BOTH,mode});
        break;

    case 5:
        AppUtils.logEvent("start_view_rate_button_yes");

        AppUtils.openPlayStore(activity);

        // These are the rewards for agreeing to rate. The stored counts, which default to 10 helps
        // and 5 bonus times, grow by amounts from the app settings; for example, with nothing
        // stored and a setting of 3, numHelpFree becomes 13.
        AppPrefs.getInstance().putInt("numHelpFree",AppPrefs.getInstance().getInt("numHelpFree",10)+App.settings.startViewRate_numHelpFree);
        AppPrefs.getInstance().putInt("numBonusTimePlay",AppPrefs.getInstance().getInt("numBonusTimePlay",5)+App.settings.startViewRate_numBonusTime);

        // Stores the click time in seconds and adds one to a count that starts at 0.
        AppPrefs.getInstance().putInt("lastTimeClickRateGame",AppUtils.currentTimeSeconds());
        AppPrefs.getInstance().putInt("numClickRateGame1",AppPrefs.getInstance().getInt("numClickRateGame1",0)+1);

        activity.rateView.setVisibility(View.GONE);
        break;

    case 6:
        AppUtils.logEvent("start_view_rate_button_no");

        // Declining only records when and how often it happened; it grants no reward.
        AppPrefs.getInstance().putInt("lastTimeClickRateGameLater",AppUtils.currentTimeSeconds());
        AppPrefs.getInstance().putInt("numClickRateGameLater",AppPrefs.getInstance().getInt("numClickRateGameLater",0)+1);

        activity.rateView.setVisibility(View.GONE);
        break;

    case 7:
        // The panel's exit icon uses this branch. It hides the panel without clearing the cached
        // ranks, so reopening may skip the reload.
        activity.rankView.setVisibility(View.GONE);
        break;

    default:
        // The try-again button uses this branch; it reloads whatever the age of the cache.
        activity.loadRank();
        break;
    }
    }
}
