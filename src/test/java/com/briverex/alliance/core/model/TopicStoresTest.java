/*
 * Round-trips each topic store through save, read, replace and delete. Remote cases, current cases
 * and update infos are opened with init and a router tag, so each tag sees only its own rows.
 * Default cases, life-time cases, topic metas and app event metas are opened with attach. Each
 * test builds its store on a fresh context and checks both stored values and lookups that find
 * nothing.
 */
package com.briverex.alliance.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.briverex.alliance.core.model.isolated.CurrentCaseModelImpl;
import com.briverex.alliance.core.model.isolated.RemoteTopicCaseModelWrapper;
import com.briverex.alliance.core.model.isolated.TopicUpdateInfoModelImpl;
import com.briverex.alliance.core.model.shared.AppEventMetaModelImpl;
import com.briverex.alliance.core.model.shared.DefaultTopicCaseModelWrapper;
import com.briverex.alliance.core.model.shared.LocalLifeTimeTopicCaseModelWrapper;
import com.briverex.alliance.core.model.shared.TopicMetaModelImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import entity.AppEventMeta;
import entity.CurrentCase;
import entity.TopicCase;
import entity.TopicMeta;
import entity.TopicUpdateInfo;
import modules.Tag;
import parameter.ParameterStrategy;
import parameter.RemoteParameter;
import store.db.DbTestSupport;
import topic.CaseType;
import topic.ParamKey;
import topic.TopicParams;
import topic.TopicPriority;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TopicStoresTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        DbTestSupport.resetHelpers();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Each case is an ABTEST, not a default, with one RANDOM "color" variation whose values are
     * the given one then "blue", so order and strategy can be checked after reading back.
     */
    private static TopicCase topicCase(String topicId, String caseId, String value) {
        Map<String, RemoteParameter<?>> variations = new HashMap<>();
        variations.put("color", new RemoteParameter<>("color", Arrays.asList(value, "blue"), ParameterStrategy.RANDOM));
        return new TopicCase(topicId, caseId, CaseType.ABTEST, variations, false);
    }

    @Test
    public void remoteTopicCasesAreSavedReadReplacedAndDeletedPerRouter() {
        RemoteTopicCaseModelWrapper model = new RemoteTopicCaseModelWrapper();
        model.init(context, Tag.of("r1"));
        model.updateTopicCases(Arrays.asList(topicCase("t1", "c1", "red"), topicCase("t2", "c2", "red")));

        TopicCase read = model.getTopicCase("t1");
        assertEquals("c1", read.getCaseId());
        assertEquals(CaseType.ABTEST, read.getCaseType());
        // The values come back in saved order with the chosen strategy, and remote cases read back
        // with isLocal false.
        assertEquals(Arrays.asList("red", "blue"), read.getVariations().get("color").getValues().getList());
        assertEquals(ParameterStrategy.RANDOM, read.getVariations().get("color").getStrategy());
        assertFalse(read.isLocal());

        // Saving a case for an existing topic replaces the whole row: the case id becomes c9 and
        // the first color becomes green.
        model.updateTopicCases(Collections.singletonList(topicCase("t1", "c9", "green")));
        assertEquals("c9", model.getTopicCase("t1").getCaseId());
        assertEquals("green", model.getTopicCase("t1").getVariations().get("color").getValues().get(0));

        model.deleteTopicCases(Collections.singletonList("t1"));
        assertNull(model.getTopicCase("t1"));
        assertEquals("c2", model.getTopicCase("t2").getCaseId());

        RemoteTopicCaseModelWrapper other = new RemoteTopicCaseModelWrapper();
        other.init(context, Tag.of("r2"));
        // A store with tag r2 does not see rows saved under r1.
        assertNull(other.getTopicCase("t2"));
    }

    @Test
    public void defaultAndLifeTimeTopicCasesKeepTheirOwnTables() {
        DefaultTopicCaseModelWrapper defaults = new DefaultTopicCaseModelWrapper();
        defaults.attach(context);
        LocalLifeTimeTopicCaseModelWrapper lifeTime = new LocalLifeTimeTopicCaseModelWrapper();
        lifeTime.attach(context);

        defaults.insertAll(Collections.singletonList(topicCase("t1", "d1", "red")));
        // Two cases for t1 leave one row, the last saved (l2), so the life-time table holds one
        // case per topic.
        lifeTime.insertAll(Arrays.asList(topicCase("t1", "l1", "red"), topicCase("t1", "l2", "red")));

        assertEquals("d1", defaults.findById("t1").getCaseId());
        // Cases read from the default table are marked local. The same topic id lives on its own
        // in each table.
        assertTrue(defaults.findById("t1").isLocal());
        List<TopicCase> all = lifeTime.getAll();
        assertEquals(1, all.size());
        assertEquals("l2", all.get(0).getCaseId());

        defaults.deleteByIds(Collections.singletonList("t1"));
        lifeTime.deleteByIds(Collections.singletonList("t1"));
        assertNull(defaults.findById("t1"));
        assertTrue(lifeTime.getAll().isEmpty());
    }

    @Test
    public void currentCasesAreSavedReadReplacedAndDeleted() {
        CurrentCaseModelImpl model = new CurrentCaseModelImpl();
        model.init(context, Tag.of("r1"));
        model.saveCurrentCases(Arrays.asList(new CurrentCase("t1", "c1", false), new CurrentCase("t2", "c2", true)));
        // Saving t1 again replaces both the case id and the default flag.
        model.saveCurrentCases(Collections.singletonList(new CurrentCase("t1", "c3", true)));

        CurrentCase read = model.getCurrentCase("t1");
        assertEquals("c3", read.getCaseId());
        assertTrue(read.isDefault());
        assertEquals(2, model.getCurrentCases(Arrays.asList("t1", "t2")).size());

        // Deleting an empty list still returns true.
        assertTrue(model.deleteCurrentCases(Collections.emptyList()));
        model.deleteCurrentCases(Collections.singletonList("t1"));
        assertNull(model.getCurrentCase("t1"));
        assertEquals("c2", model.getCurrentCase("t2").getCaseId());
    }

    @Test
    public void topicMetasAreSavedReadAndDeleted() {
        TopicMetaModelImpl model = new TopicMetaModelImpl();
        model.attach(context);
        Map<String, ParamKey> keys = new HashMap<>();
        keys.put("x", new ParamKey("x", 2));
        model.saveTopicMetas(Arrays.asList(
                new TopicMeta("t1", TopicPriority.LOCAL_LIFE_TIME, "first", new TopicParams(5, keys)),
                new TopicMeta("t2", TopicPriority.OTHER, "second", null)));

        TopicMeta read = model.findTopicMeta("t1");
        assertEquals(TopicPriority.LOCAL_LIFE_TIME, read.getTopicType());
        assertEquals("first", read.getTopicName());
        assertEquals(5, read.getTopicParams().getVersion());
        assertEquals(2, read.getTopicParams().getParamKeys().get("x").getIndex());
        // A meta saved with null params reads back with null params.
        assertNull(model.findTopicMeta("t2").getTopicParams());
        assertEquals(2, model.getAllTopicMetas().size());

        model.deleteTopicMetas(Collections.singletonList("t1"));
        assertNull(model.findTopicMeta("t1"));
        assertEquals(1, model.getAllTopicMetas().size());
    }

    @Test
    public void topicUpdateInfosAreSavedReadAndDeleted() {
        TopicUpdateInfoModelImpl model = new TopicUpdateInfoModelImpl();
        model.init(context, Tag.of("r1"));
        // An empty case id is stored as given, and the default flag round-trips either way.
        model.saveTopicUpdateInfos(Arrays.asList(new TopicUpdateInfo("t1", "c1", 100L, false),
                new TopicUpdateInfo("t2", "", 200L, true)));

        TopicUpdateInfo read = model.getTopicUpdateInfo("t1");
        assertEquals("c1", read.getCaseId());
        assertEquals(100L, read.getLastFetchSuccessTime());
        assertFalse(read.isDefault());
        assertTrue(model.getTopicUpdateInfo("t2").isDefault());

        model.deleteTopicUpdateInfos(Collections.singletonList("t2"));
        assertEquals(1, model.getAllTopicUpdateInfos().size());
        assertNull(model.getTopicUpdateInfo("t2"));
    }

    @Test
    public void appEventMetasAreSavedReadAndDeleted() {
        AppEventMetaModelImpl model = new AppEventMetaModelImpl();
        model.attach(context);
        // The duplicate "level_up" collapses into one row, so three names give two rows. A name
        // with an apostrophe is stored and found by name.
        model.insertAll(Arrays.asList(new AppEventMeta("level_up"), new AppEventMeta("it's"), new AppEventMeta("level_up")));

        // Names with no row, here "other", are left out of the result instead of coming back as
        // null.
        assertEquals(2, model.getByIds(Arrays.asList("level_up", "it's", "other")).size());
        assertEquals("it's", model.findById("it's").getEventName());

        model.deleteByIds(Collections.singletonList("level_up"));
        assertNull(model.findById("level_up"));
    }
}
