/*
 * Checks RemoteConfigLoader against the config file that the app's manifest meta-data names. After
 * start, loadConfig must give back the app's ids, trigger intervals, app events, custom audience
 * properties, topics, local test sets and CPM association. After the load, PREFS_AUTO_PILOT must
 * hold a session-end delay of 10. When the meta-data entry naming the file is removed, start
 * returns false.
 */
package app.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import model.CustomAudienceProperty;
import model.LocalTestSets;
import model.SdkConfig;
import topic.TopicConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteConfigLoaderTest {

    @Test
    public void loadsTheConfigFileNamedByTheMetaData() {
        Application app = RuntimeEnvironment.getApplication();
        RemoteConfigLoader loader = new RemoteConfigLoader();
        // loadConfig is only called after start has reported success.
        assertTrue(loader.start(app));

        SdkConfig config = loader.loadConfig();
        assertEquals(Integer.valueOf(1), config.getAutopilotId());
        assertEquals("gem_block_puzzle", config.getAppKey());
        assertEquals("1", config.getJsonId());
        // The interval getters return Integer, hence the boxed expected values.
        assertEquals(Integer.valueOf(3600), config.getTriggerConfig().getInterval().getTimer());
        assertEquals(Integer.valueOf(60), config.getTriggerConfig().getInterval().getCusAudience());
        assertEquals(Arrays.asList("level_complete", "ad_watched"), config.getAppEvents());

        // The first custom audience property; its second select value must be "2", so the select
        // values keep the file's order.
        CustomAudienceProperty level = config.getCustomAudienceProperties().getProperties().get(0);
        assertEquals("player_level", level.getField());
        assertEquals(CustomAudienceProperty.ContentType.LEVEL, level.getContentType());
        assertEquals("2", level.getSelectValues().get(1).getName());

        TopicConfig topic = config.getTopics().get(0);
        assertEquals("home_banner_default", topic.getCaseId());

        // Test sets are looked up by topic name and their cases by case name; "banner_green" is
        // the only entry in the order.
        LocalTestSets.TestSet set = config.getLocalTestSets().getTestSets().get("home_banner");
        assertEquals(Arrays.asList("banner_green"), set.getOrder());
        LocalTestSets.TestCase testCase = set.getCases().get("banner_green");
        assertEquals(10, testCase.getRatio());
        LocalTestSets.Audience.Rule rule = testCase.getAudience().getRules().get("new_players");
        assertEquals(LocalTestSets.Audience.Logic.AND, rule.getLogic());
        // A generic condition; with operator IN its value is the list "1", "2".
        LocalTestSets.Audience.Rule.Condition<?> condition = rule.getConditions().get(0);
        assertEquals(LocalTestSets.Audience.Operator.IN, condition.getOperator());
        assertEquals(Arrays.asList("1", "2"), condition.getValue());

        assertEquals(Arrays.asList("home_banner"),
                config.getCpmAssociation().getEntries().get("banner").getNames());
        // The default of -1 makes a missing key fail the check instead of reading as 0.
        assertEquals(10, app.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE)
                .getInt("prefs_key_session_end_delay", -1));
    }

    @Test
    public void withoutTheMetaDataTheModuleDoesNotStart() {
        Application app = RuntimeEnvironment.getApplication();
        // The null check guarantees the meta-data bundle exists before an entry is removed from it
        // in place.
        assertNotNull(shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("com.briverex.alliance.SDKConfigFileName");
        // With the file-name entry gone from the manifest meta-data, start must report failure.
        assertFalse(new RemoteConfigLoader().start(app));
    }
}
