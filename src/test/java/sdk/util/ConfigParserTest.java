/*
 * Round-trip tests for ConfigParser. A topics response is parsed into TopicConfig objects, then
 * their params and variations, an event record, a select field and a typed property map are each
 * serialized and parsed back, and the values and types are compared with what went in. A separate
 * test checks the defaults taken when type fields are missing or an entry is not an object.
 */
package sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import ads.model.AdRecordBuilder;
import audience.SelectField;
import entity.EventRecord;
import entity.TopicCase;
import factory.TopicCaseFactory;
import parameter.ParameterStrategy;
import parameter.RemoteParameter;
import property.PropertyContainer.TypedProperty;
import property.TypedPropertyMap;
import property.UserPropertyValues;
import property.UserPropertyValues.UserPropertyValue;
import sdk.state.CustomValue;
import topic.CaseType;
import topic.TopicConfig;
import topic.TopicParams;
import topic.TopicPriority;
import valuetype.PropertyType;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigParserTest {
    /**
     * One topic with three variations: x uses the random strategy over doubles, y is a sole
     * string, and z gives no strategy.
     */
    private static final String RESPONSE = "{\"topics\":{\"topicA\":{\"config_id\":\"c1\","
            + "\"topic_type\":\"local_life_time\",\"case_type\":\"abtest\","
            + "\"params\":{\"ver\":2,\"param_keys\":[{\"name\":\"x\",\"index\":3}]},"
            + "\"variations\":{\"x\":{\"strategy\":\"random\",\"type\":\"double\",\"values\":[{\"value\":1.5},{\"value\":2}]},"
            + "\"y\":{\"strategy\":\"sole\",\"type\":\"string\",\"values\":[{\"value\":\"v\"}]},"
            + "\"z\":{\"type\":\"boolean\",\"values\":[{\"value\":true}]}}}}}";

    @Test
    public void topicParamsAndVariationsReadBackWhatWasWritten() {
        List<TopicConfig> topics = ConfigParser.parseTopics(JsonUtils.parseObject(RESPONSE));
        TopicConfig topic = topics.get(0);
        assertEquals("c1", topic.getCaseId());
        assertEquals(TopicPriority.LOCAL_LIFE_TIME, topic.getPriority());
        assertEquals(CaseType.ABTEST, topic.getCaseType());

        // Params pass through the topic's extras and back: version 2 and key x at index 3.
        TopicParams params = ConfigParser.parseParams(ConfigParser.serializeParams(topic.getExtras()));
        assertEquals(2, params.getVersion());
        assertEquals(3, params.getParamKeys().get("x").getIndex());

        TopicCase topicCase = TopicCaseFactory.create("topicA", topic, false);
        Map<String, RemoteParameter<?>> read =
                ConfigParser.parseRemoteConfigs(ConfigParser.serializeVariations(topicCase.getVariations()));
        // The JSON 2 reads back as 2.0 because x is typed double.
        assertEquals(Arrays.asList(1.5, 2.0), read.get("x").getValues().getList());
        assertEquals(ParameterStrategy.RANDOM, read.get("x").getStrategy());
        assertEquals(Collections.singletonList("v"), read.get("y").getValues().getList());
        assertEquals(Collections.singletonList(true), read.get("z").getValues().getList());
        // z named no strategy in the response yet reads back as SOLE.
        assertEquals(ParameterStrategy.SOLE, read.get("z").getStrategy());
    }

    @Test
    public void missingTypesFallBackToTheirDefaults() {
        // Topic t has no topic_type, case_type or variation type, and u is the bare number 7
        // rather than an object.
        List<TopicConfig> topics = ConfigParser.parseTopics(JsonUtils.parseObject("{\"topics\":{"
                + "\"t\":{\"variations\":{\"x\":{\"values\":[{\"value\":1}]}}},\"u\":7}}"));
        for (TopicConfig topic : topics) {
            assertEquals(TopicPriority.OTHER, topic.getPriority());
            assertEquals(CaseType.RULE, topic.getCaseType());
            // t's untyped variation leaves no parameters.
            assertTrue(topic.getParameters().isEmpty());
        }
        // Both entries yield a topic, including u.
        assertEquals(2, topics.size());
        // A select field with no content type falls back to OTHER.
        assertEquals(SelectField.ContentType.OTHER, ConfigParser.parseSelectField("{\"field\":\"f\"}").getContentType());
    }

    @Test
    public void eventReadsBackWhatWasWritten() {
        EventRecord event = new AdRecordBuilder("purchase").setId("e1").setNeedToFix(true)
                .setSessionId("s1").setValue(2.5).setTimestamp(1234L).setCaseId("c1")
                .setTriggers(Arrays.asList("session_end", "enter_bg")).build();

        // The builder set no sequence or account, so 7 and "acc" reach the result from
        // parseEvent's own arguments.
        EventRecord read = ConfigParser.parseEvent(7L, ConfigParser.serializeEvent(event), "acc");

        assertEquals(Integer.valueOf(7), read.getSequence());
        assertEquals("e1", read.getId());
        assertEquals("purchase", read.getName());
        assertEquals(2.5, read.getValue(), 0);
        assertTrue(read.isNeedToFix());
        assertEquals("s1", read.getSessionId());
        assertEquals(1234L, read.getTimestamp());
        assertEquals("c1", read.getCaseId());
        assertEquals("acc", read.getAccountId());
        assertEquals(Arrays.asList("session_end", "enter_bg"), read.getTriggers());
    }

    @Test
    public void selectFieldReadsBackWithNumbersAsDecimals() {
        // Two number values, one written without a decimal point.
        SelectField field = new SelectField("level_f", SelectField.ContentType.NUMBER,
                Arrays.asList(new SelectField.SelectValue("3"), new SelectField.SelectValue("2.5")));

        SelectField read = ConfigParser.parseSelectField(ConfigParser.serializeSelectField(field));

        assertEquals("level_f", read.getField());
        assertEquals(SelectField.ContentType.NUMBER, read.getContentType());
        // "3" comes back as "3.0": number values are read back in decimal form, while "2.5" is
        // unchanged.
        assertEquals("3.0", read.getSelectValues().get(0).getName());
        assertEquals("2.5", read.getSelectValues().get(1).getName());
    }

    @Test
    public void propertyMapReadsBackEveryPropertyType() {
        // One user value for each of the four content types, checked after the round trip.
        Map<String, UserPropertyValue> users = new HashMap<>();
        users.put("vip", userValue(SelectField.ContentType.BOOLEAN, true));
        users.put("score", userValue(SelectField.ContentType.NUMBER, 4.5));
        users.put("level", userValue(SelectField.ContentType.LEVEL, 7));
        users.put("city", userValue(SelectField.ContentType.STRING, "Oslo"));
        // A primary id plus an ordered set of others.
        CustomValue imei = new CustomValue("p1", new LinkedHashSet<>(Arrays.asList("o1", "o2")));
        Map<String, TypedProperty> map = new HashMap<>();
        map.put("s", new TypedProperty<>("s", "text", PropertyType.STRING));
        map.put("d", new TypedProperty<>("d", 1.25, PropertyType.DOUBLE));
        map.put("b", new TypedProperty<>("b", true, PropertyType.BOOLEAN));
        map.put("i", new TypedProperty<>("i", 42, PropertyType.INTEGER));
        // 1L << 40 is 1099511627776, beyond int range, so the check catches a long narrowed on the
        // way back.
        map.put("l", new TypedProperty<>("l", 1L << 40, PropertyType.LONG));
        map.put("u", new TypedProperty<>("u", new UserPropertyValues(users, 3), PropertyType.USER_PROPERTIES));
        map.put("c", new TypedProperty<>("c", imei, PropertyType.CUSTOM));

        Map<String, TypedProperty> read =
                ConfigParser.parseUserPropertyMap(ConfigParser.serializePropertyMap(new TypedPropertyMap(map))).getAll();

        // All seven entries return, one per PropertyType used.
        assertEquals(7, read.size());
        assertEquals("text", read.get("s").getValue());
        assertEquals(1.25, read.get("d").getValue());
        assertEquals(true, read.get("b").getValue());
        // assertEquals on objects also checks the boxed type: 42 must come back as an Integer,
        // 1.25 as a Double.
        assertEquals(42, read.get("i").getValue());
        assertEquals(1L << 40, read.get("l").getValue());
        assertEquals(PropertyType.LONG, read.get("l").getType());
        UserPropertyValues readUsers = (UserPropertyValues) read.get("u").getValue();
        assertEquals(3, readUsers.getVersion());
        assertEquals(true, readUsers.getValues().get("vip").getValue());
        assertEquals(4.5, readUsers.getValues().get("score").getValue());
        assertEquals(7, readUsers.getValues().get("level").getValue());
        assertEquals("Oslo", readUsers.getValues().get("city").getValue());
        CustomValue readImei = (CustomValue) read.get("c").getValue();
        assertEquals("p1", readImei.getPrimary());
        assertEquals(imei.getOthers(), readImei.getOthers());
    }

    /**
     * Builds a user value of the given content type holding the given value.
     */
    private static UserPropertyValue userValue(SelectField.ContentType type, Object value) {
        UserPropertyValue userValue = new UserPropertyValue(type);
        userValue.setValue(value);
        return userValue;
    }
}
