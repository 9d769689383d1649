/*
 * Checks SegmentCategoryUtils under Robolectric: the channel category taken from a stored
 * attribution callback's network, and the install category taken from packages added through the
 * shadow package manager.
 */
package com.talnenix.commonsdk.base.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SegmentCategoryUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private String channelFor(String adjustCallbackJson) {
        // commit writes synchronously, so the stored JSON is in place before
        // getAdjustChannelCategory reads it.
        context.getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE).edit()
                .putString("adjust_callback_json", adjustCallbackJson).commit();
        return SegmentCategoryUtils.getAdjustChannelCategory(context);
    }

    private void install(String packageName) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(packageInfo);
    }

    @Test
    public void adjustChannelCategoryMatchesTheFirstKeywordOrKeepsTheLowerCasedNetwork() {
        // The network names two platforms and the result is the second one named, so position in
        // the string doesn't decide the match.
        assertEquals("facebook", channelFor("{\"network\":\"TikTok x Facebook Installs\"}"));
        // With no keyword match the network is kept, only lowercased.
        assertEquals("some network", channelFor("{\"network\":\"Some Network\"}"));
    }

    @Test
    public void adjustChannelCategoryIsOrganicWithoutAUsableNetwork() {
        // Nothing stored, unparseable text and JSON without a network field all give organic.
        assertEquals("organic", SegmentCategoryUtils.getAdjustChannelCategory(context));
        assertEquals("organic", channelFor("not json"));
        assertEquals("organic", channelFor("{\"adid\":\"x\"}"));
    }

    @Test
    public void localInstallCategoryTakesTheFirstGroupWhateverTheListOrder() {
        // The later-installed package's group wins, so group order, not install order, decides.
        install("com.facebook.katana");
        install("com.tencent.mm");

        assertEquals("install_tencent", SegmentCategoryUtils.getLocalInstallCategory(context));
    }

    @Test
    public void localInstallCategoryIsOtherWhenNothingMatches() {
        install("org.example.unknown");

        assertEquals("install_other", SegmentCategoryUtils.getLocalInstallCategory(context));
    }
}
