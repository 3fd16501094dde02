/*
 * Converts SDK data between JSON text and the in-memory model types: topic configs with their
 * params and variations, remote parameters, events, select fields, user properties and typed
 * properties. Each parse method reads a JsonObject key by key through JsonUtils and fills in
 * defaults such as 0, false, 0.0 or an empty collection where a field is missing. Each serialize
 * method writes the keys that its matching parse method reads. Nested data is stored as JSON text
 * inside a string value. A property map keeps each TypedProperty as a string, and a
 * USER_PROPERTIES or CUSTOM property keeps its own JSON text as its value. All methods are static
 * and share no state.
 */
package sdk.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.model.AdRecordBuilder;
import audience.SelectField;
import topic.CaseType;
import topic.ParamKey;
import topic.TopicConfig;
import topic.TopicParams;
import topic.TopicPriority;
import parameter.ParameterStrategy;
import parameter.ParameterValues;
import parameter.RemoteParameter;
import sdk.state.CustomValue;
import property.TypedPropertyMap;
import property.UserPropertyValues;
import property.PropertyContainer.TypedProperty;
import valuetype.PropertyType;
import entity.EventRecord;
import event.Trigger;

/**
 * Converts topic, event, parameter and property data between JSON and in-memory objects.
 */
public class ConfigParser {

    /**
     * Parse a String in JSON format to a TypedPropertyMap instance.
     *
     * @param content the String in JSON format.
     * @return the instance of the TypedPropertyMap.
     */
    @Nullable
    public static TypedPropertyMap parseUserPropertyMap(@NonNull String content) {
        // Returns null only when the whole content is not a JSON object. Each entry's value is
        // expected to be a JSON string holding a serialized TypedProperty, as serializePropertyMap
        // writes it. An entry that parseTypedProperty rejects is dropped; it does not fail the
        // whole map.
        JsonObject data = JsonUtils.parseObject(content);
        if(data == null) {
            return null;
        }

        Map<String, TypedProperty> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> item : data.entrySet()) {
            JsonElement value = item.getValue();
            TypedProperty typedProperty = parseTypedProperty(JsonUtils.asString(value));
            if(typedProperty == null) {
                continue;
            }
            map.put(item.getKey(), typedProperty);
        }

        return new TypedPropertyMap(map);
    }

    /**
     * Convert the remote config variations into remote parameter map.
     *
     * @return the remote parameter map.
     */
    @NonNull
    public static Map<String, RemoteParameter<?>> parseRemoteConfigs(String variations) {
        // Always returns a new mutable map. The map is empty for null, empty or non-object input,
        // and entries whose value is not a JSON object are skipped.
        Map<String, RemoteParameter<?>> parameters = new HashMap<>();
        if (TextUtils.isEmpty(variations)) {
            return parameters;
        }

        JsonObject data = JsonUtils.parseObject(variations);
        if (data == null) {
            return parameters;
        }
        for (Map.Entry<String, JsonElement> item : data.entrySet()) {
            JsonObject obj = JsonUtils.asObject(item.getValue());
            if(obj == null) {
                continue;
            }
            String name = item.getKey();

            // parseVariation returns null for an unrecognised type or missing values. Here the
            // name is still stored with a null value, while parseVariations drops such entries.
            parameters.put(name, parseVariation(name, obj));
        }
        return parameters;
    }

    /**
     * Writes a parameter in the shape parseVariation reads. The strategy is "random" only for
     * RANDOM and "sole" otherwise, and the type and values are chosen from the class of the first
     * value. Example: a SOLE parameter with values [true, false] gives
     * {"strategy":"sole","type":"boolean","values":[{"value":true},{"value":false}]}. An empty
     * value list, or a first value that is not a String, Double or Boolean (an Integer is not a
     * Double), produces an object with only the strategy key.
     */
    @NonNull
    static JsonObject buildParameterJson(
            @NonNull RemoteParameter<?> parameter) {
        JsonObject parameterObject = new JsonObject();
        String strategy = ParameterStrategy.RANDOM.equals(parameter.getStrategy()) ? "random" : "sole";
        parameterObject.addProperty("strategy", strategy);

        ParameterValues<?> values = parameter.getValues();
        if(values.size() <= 0) {
            return parameterObject;
        }
        Object firstValue = values.get(0);

        //String
        if (firstValue instanceof String) {

            parameterObject.addProperty("type", "string");

            JsonArray jsonArray = new JsonArray();
            // The cast is unchecked. The whole list is read as the element type found in the first
            // value.
            List<String> strings = (List<String>) values.getList();
            for (String string : strings) {

                JsonObject element = new JsonObject();
                element.addProperty("value", string);

                jsonArray.add(element);
            }
            parameterObject.add("values", jsonArray);
        } else if (firstValue instanceof Double) { //Double
            parameterObject.addProperty("type", "double");

            JsonArray jsonArray = new JsonArray();
            List<Double> doubles = (List<Double>) values.getList();
            for (Double item : doubles) {

                JsonObject element = new JsonObject();
                element.addProperty("value", item);

                jsonArray.add(element);
            }
            parameterObject.add("values", jsonArray);
        } else if (firstValue instanceof Boolean) {//Boolean
            parameterObject.addProperty("type", "boolean");

            JsonArray jsonArray = new JsonArray();
            List<Boolean> booleans = (List<Boolean>) values.getList();
            for (Boolean item : booleans) {

                JsonObject element = new JsonObject();
                element.addProperty("value", item);

                jsonArray.add(element);
            }
            parameterObject.add("values", jsonArray);
        }

        return parameterObject;
    }

    /**
     * Parse a String in JSON format into a CustomValue object.
     *
     * @param content a String in JSON format.
     * @return the Instance of CustomValue.
     */
    @Nullable
    public static CustomValue parseStoredValue(@NonNull String content) {
        // Both the parsing and the conversion are left to JsonUtils. A null result makes
        // parseTypedProperty drop a CUSTOM property.
        JsonObject jsonObject = JsonUtils.parseObject(content);
        return JsonUtils.toCustomValue(jsonObject);

    }

    /**
     * Writes the nested "data" object that parseEvent reads back. The object is always added, even
     * when empty. It holds the case id as a one-element "cases" array only when the record has a
     * non-empty case id. Example: case id "c1" gives "data":{"cases":["c1"]}, and no case id gives
     * "data":{}.
     */
    private static void addDataField(@NonNull EventRecord record, @NonNull JsonObject object) {
        JsonObject dataObject = new JsonObject();
        String caseId = record.getCaseId();
        if (!TextUtils.isEmpty(caseId)) {
            ArrayList<String> cases = new ArrayList<>();
            cases.add(caseId);

            dataObject.add("cases", JsonUtils.toArray(cases));
        }

        object.add("data", dataObject);
    }

    @NonNull
    public static CaseType parseCaseType(String type) {
        // Reverse of caseTypeToString. "rule", any unrecognised string and a missing type become
        // RULE, so an unknown case type is not treated as an error.
        switch (type == null ? "" : type) {
            case "text_rtot":
                return CaseType.TEXT_RTOT;

            case "abtest":
                return CaseType.ABTEST;

            case "rule":
            default:
                return CaseType.RULE;
        }
    }
    
    /**
     * Reverse of contentTypeToString. An unknown or missing string maps to OTHER, which
     * contentTypeToString writes back as an empty string.
     */
    @NonNull
    private static SelectField.ContentType parseContentType(@Nullable String contentType) {
        switch (contentType == null ? "" : contentType) {
            case "string":
                return SelectField.ContentType.STRING;
            case "number":
                return SelectField.ContentType.NUMBER;
            case "boolean":
                return SelectField.ContentType.BOOLEAN;
            case "level":
                return SelectField.ContentType.LEVEL;
            default:
                return SelectField.ContentType.OTHER;
        }
    }

    /**
     * Convert a String in JSON format to a SelectField object.
     *
     * @param selectField a String in JSON format.
     * @return the Instance of SelectField.
     */
    @Nullable
    public static SelectField parseSelectField(@NonNull String selectField) {
        // Empty text returns null. Any other text is parsed and a SelectField is built from
        // whatever field, content type and values are found, and the value list may be empty.
        if (TextUtils.isEmpty(selectField)) {
            return null;
        }

        JsonObject selectFieldObject = JsonUtils.parseObject(selectField);

        List<SelectField.SelectValue> selectValues = new ArrayList<>();
        String field = JsonUtils.getString(selectFieldObject, "field");
        String contentTypeStr = JsonUtils.getString(selectFieldObject, "content_type");
        JsonArray selectValue = JsonUtils.getArray(selectFieldObject, "select_value");
        if (selectValue != null) {
            for (JsonElement item: selectValue) {
                JsonObject itemObj = JsonUtils.asObject(item);

                String name = null;
                // For number fields the name is read as a JSON number and turned into text with
                // Double.toString, so 3 becomes "3.0" and 2.5 stays "2.5". For every other content
                // type the name is read as a string.
                if("number".equals(contentTypeStr)) {
                    Double number = JsonUtils.getDouble(itemObj, "name");
                    if(number != null) {
                        name = number.toString();
                    }
                } else {
                    name = JsonUtils.getString(itemObj, "name");
                }
                // Values whose name is missing or empty are dropped and never reach the
                // SelectField.
                if(!TextUtils.isEmpty(name)) {
                    selectValues.add(new SelectField.SelectValue(name));
                }
            }
        }

        SelectField.ContentType contentType = parseContentType(contentTypeStr);
        return new SelectField(field, contentType, selectValues);
    }

    /**
     * Convert a String in JSON format to a UserPropertyValues object.
     *
     * @param content a String in JSON format.
     * @return the Instance of UserPropertyValues.
     */
    @NonNull
    public static UserPropertyValues parseUserProperties(@NonNull String content) {
        // Reads the layout written by serializeUserProperties: a version under KEY_VERSION, which
        // defaults to 0, and an object under KEY_USER_PROPERTY whose entries become typed values.
        // A missing object gives an empty map. A UserPropertyValues is always built, which
        // parseTypedProperty relies on for USER_PROPERTIES values.
        JsonObject userJson = JsonUtils.parseObject(content);

        Map<String, UserPropertyValues.UserPropertyValue> map = new HashMap<>();
        Integer version = JsonUtils.getInteger(userJson, "KEY_VERSION");

        JsonObject userPropertiesObj = JsonUtils.getObject(userJson, "KEY_USER_PROPERTY");
        if (version == null) {
            version = 0;
        }
        if(userPropertiesObj == null) {
            userPropertiesObj = new JsonObject();
        }
        for (Map.Entry<String, JsonElement> item : userPropertiesObj.entrySet()) {
            JsonElement value = item.getValue();

            // The object form carries an explicit content type and value. The getter is picked by
            // content type, so LEVEL is read as Integer, NUMBER as Double, BOOLEAN as Boolean and
            // STRING as String. Entries whose type matches none of these four branches are
            // dropped.
            if (value.isJsonObject()) { // parse json object.
                JsonObject valueItem = value.getAsJsonObject();
                SelectField.ContentType contentType = SelectField.ContentType.fromValue(JsonUtils.getString(valueItem, "KEY_USER_PROPERTY_CONTENT_TYPE"));
                if (SelectField.ContentType.BOOLEAN.equals(contentType)) { //convert to boolean type
                    UserPropertyValues.UserPropertyValue userPropertyValue = new UserPropertyValues.UserPropertyValue(contentType);
                    userPropertyValue.setValue(JsonUtils.getBoolean(valueItem, "KEY_USER_PROPERTY_VALUE"));
                    map.put(item.getKey(), userPropertyValue);
                } else if(SelectField.ContentType.LEVEL.equals(contentType)) { //convert to level type
                    UserPropertyValues.UserPropertyValue userPropertyValue = new UserPropertyValues.UserPropertyValue(contentType);
                    userPropertyValue.setValue(JsonUtils.getInteger(valueItem, "KEY_USER_PROPERTY_VALUE"));
                    map.put(item.getKey(), userPropertyValue);
                } else if(SelectField.ContentType.NUMBER.equals(contentType)) { //convert to number
                    UserPropertyValues.UserPropertyValue userPropertyValue = new UserPropertyValues.UserPropertyValue(contentType);
                    userPropertyValue.setValue(JsonUtils.getDouble(valueItem, "KEY_USER_PROPERTY_VALUE"));
                    map.put(item.getKey(), userPropertyValue);
                } else if(SelectField.ContentType.STRING.equals(contentType)) {
                    UserPropertyValues.UserPropertyValue userPropertyValue = new UserPropertyValues.UserPropertyValue(contentType);
                    userPropertyValue.setValue(JsonUtils.getString(valueItem, "KEY_USER_PROPERTY_VALUE"));
                    map.put(item.getKey(), userPropertyValue);
                }
            } else if (value.isJsonPrimitive()) { // parse json primitive type.
                JsonPrimitive primitive = (JsonPrimitive) value;
                if (primitive.isBoolean()) {
                    UserPropertyValues.UserPropertyValue userPropertyValue = new UserPropertyValues.UserPropertyValue(SelectField.ContentType.BOOLEAN);
                    userPropertyValue.setValue(primitive.getAsBoolean());
                    map.put(item.getKey(), userPropertyValue);
                } else if (primitive.isNumber()) {
                    // The number is kept as the Number Gson returns. It is not converted to Double
                    // as the object form is.
                    Number number = primitive.getAsNumber();
                    UserPropertyValues.UserPropertyValue userPropertyValue = new UserPropertyValues.UserPropertyValue(SelectField.ContentType.NUMBER);
                    userPropertyValue.setValue(number);
                    map.put(item.getKey(), userPropertyValue);
                } else if (primitive.isString()) {
                    UserPropertyValues.UserPropertyValue userPropertyValue = new UserPropertyValues.UserPropertyValue(SelectField.ContentType.STRING);
                    userPropertyValue.setValue(primitive.getAsString());
                    map.put(item.getKey(), userPropertyValue);
                }
            }
        }

        return new UserPropertyValues(map, version);
    }

    /**
     * Convert a String in JSON format to a EventRecord object.
     *
     * @param sequence    the sequence value.
     * @param content     the String in JSON format.
     * @param uid         the uid for organizing event data
     * @return the Instance of EventRecord.
     */
    @Nullable
    public static EventRecord parseEvent(@Nullable Long sequence, @NonNull String content, @NonNull String uid) {
        // Reverse of serializeEvent. Returns null only when the content is not a JSON object.
        // Otherwise needToFix defaults to false and the timestamp to 0, and name, id, session id,
        // value and triggers are passed on as read.
        JsonObject data = JsonUtils.parseObject(content);
        if(data == null) {
            return null;
        }

        String name = JsonUtils.getString(data, "name");
        String id = JsonUtils.getString(data, "id");
        String sessionId = JsonUtils.getString(data, "sid");
        Double value = JsonUtils.getDouble(data, "val");
        Long timestamp = JsonUtils.getLong(data, "ts");
        Boolean needToFix = JsonUtils.getBoolean(data, "needToFix");
        if(needToFix == null) {
            needToFix = false;
        }

        JsonObject metadata = JsonUtils.getObject(data, "data");

        // The builder starts from the name. The case id and sequence are set only when present, so
        // an absent one keeps whatever the builder already holds.
        AdRecordBuilder builder = new AdRecordBuilder(name);

        // append cases
        JsonArray cases = JsonUtils.getArray(metadata, "cases");
        // Only the first case id is used, which matches addDataField writing at most one.
        if (cases != null && cases.size() > 0) {
            String caseId = JsonUtils.asString(cases.get(0));
            builder.setCaseId(caseId);
        }

        if (sequence != null) {
            // intValue keeps the low 32 bits, so a sequence outside the int range wraps around.
            builder.setSequence(sequence.intValue());
        }

        return builder
                .setId(id)
                .setNeedToFix(needToFix)
                .setSessionId(sessionId)
                .setValue(value)
                .setTimestamp(timestamp == null ? 0 : timestamp)
                .setUid(uid)
                .setTriggers(JsonUtils.getStringList(data, "triggers"))
                .build();
    }

    /**
     * Convert a Gson JsonObject instance to a TopicConfig object.
     *
     * @param name        the name of the topic.
     * @param topicObject a Gson JsonObject instance.
     * @return the Instance of TopicConfig.
     */
    @NonNull
    public static TopicConfig parseTopic(@NonNull String name, @NonNull JsonObject topicObject) {
        // The case id is read from "case_id", with "config_id" as the fallback when it is missing
        // or empty. Example: {"config_id":"k9"} gives case id "k9".
        String caseId = JsonUtils.getString(topicObject, "case_id");
        String aimCaseId = TextUtils.isEmpty(caseId) ? JsonUtils.getString(topicObject, "config_id") : caseId;
        TopicPriority topicPriority = parseTopicType(JsonUtils.getString(topicObject, "topic_type"));

        // topicParams stays null when the topic has no "params" object. That marks the params as
        // absent, which an empty key map would not.
        TopicParams topicParams = null;
        JsonObject paramsObject = JsonUtils.getObject(topicObject, "params");
        if(paramsObject != null) {
            Integer paramsVersion = JsonUtils.getInteger(paramsObject, "ver");
            if(paramsVersion == null) {
                paramsVersion = 0;
            }

            // Server params list keys as objects with a name and an index. This differs from the
            // flat VERSION/PARAMS layout that parseParams reads. An entry without an index or with
            // an empty name is skipped, and a repeated name keeps its last index. Example:
            // [{"name":"a","index":2}] yields ParamKey a at index 2.
            JsonArray paramsIndexArr = JsonUtils.getArray(paramsObject, "param_keys");
            Map<String, ParamKey> map = new HashMap<>();
            if(paramsIndexArr != null) {
                for(JsonElement index : paramsIndexArr) {
                    JsonObject indexObj = JsonUtils.asObject(index);

                    Integer indexNum = JsonUtils.getInteger(indexObj, "index");
                    String key = JsonUtils.getString(indexObj, "name");
                    if(indexNum != null && !TextUtils.isEmpty(key)) {
                        map.put(key, new ParamKey(key, indexNum));
                    }
                }
            }

            topicParams = new TopicParams(paramsVersion, map);
        }

        //Convert the source data to the parameter list.
        JsonObject variations = JsonUtils.getObject(topicObject, "variations");
        // Unlike parseRemoteConfigs, this drops variations that produce no parameter and returns a
        // list rather than a map by name.
        List<RemoteParameter<?>> parameters = parseVariations(variations);
        String caseType = JsonUtils.getString(topicObject, "case_type");
        return new TopicConfig(name, aimCaseId, topicPriority, topicParams, parameters, parseCaseType(caseType));
    }

    @NonNull
    private static List<RemoteParameter<?>> parseVariations(@Nullable JsonObject variations) {
        // A null variations object gives an empty list. Parameters appear in the JsonObject's
        // entry order.
        List<RemoteParameter<?>> parameters = new ArrayList<>();
        if(variations == null) {
            return parameters;
        }
        for (Map.Entry<String, JsonElement> item : variations.entrySet()) {
            JsonElement jsonElement = item.getValue();
            JsonObject jsonObject = JsonUtils.asObject(jsonElement);
            if (jsonObject == null) {
                continue;
            }

            RemoteParameter<?> parameter = parseVariation(item.getKey(), jsonObject);
            if (parameter != null) {
                parameters.add(parameter);
            }
        }
        return parameters;
    }

    /**
     * Convert topics in JSON format from server to list of TopicConfig object.
     *
     * @param response a Gson JsonObject instance.
     * @return a List of TopicConfig instance.
     */
    @NonNull
    public static List<TopicConfig> parseTopics(@NonNull JsonObject response) {
        // Every entry under "topics" becomes a TopicConfig named by its key. A value that is not
        // an object is replaced by an empty object, so the entry is still passed to parseTopic and
        // is not skipped. A response without "topics" gives an empty list.
        List<TopicConfig> topics = new ArrayList<>();
        JsonObject topicsObject = JsonUtils.getObject(response, "topics");
        if(topicsObject == null) {
            return topics;
        }

        for (Map.Entry<String, JsonElement> topic : topicsObject.entrySet()) {
            String key = topic.getKey();

            JsonObject topicJsonObj = JsonUtils.asObject(topic.getValue());
            if (topicJsonObj == null) {
                topicJsonObj = new JsonObject();
            }

            topics.add(parseTopic(key, topicJsonObj));
        }

        return topics;
    }

    /**
     * Convert variation data in JSON format to RemoteParameter object.
     *
     * @param name    the name of the variation.
     * @param jsonObj a Gson JsonObject instance.
     * @return the Instance of RemoteParameter.
     */
    @Nullable
    static RemoteParameter<?> parseVariation(@NonNull String name, @NonNull JsonObject jsonObj) {
        // Reads {"strategy", "type", "values":[{"value":...}]}. The strategy is RANDOM only for
        // the exact string "random" and SOLE otherwise. The result stays null when the type is not
        // string, double or boolean, or when "values" is missing.
        RemoteParameter<?> parameter = null;

        String paramStrategyStr = JsonUtils.getString(jsonObj, "strategy");
        ParameterStrategy strategy = "random".equals(paramStrategyStr) ? ParameterStrategy.RANDOM : ParameterStrategy.SOLE;

        String type = JsonUtils.getString(jsonObj, "type");
        switch (type == null ? "" : type) {
            case "string":
                JsonArray stringArray = JsonUtils.getArray(jsonObj, "values");
                if (stringArray != null) {
                    List<String> stringList = new ArrayList<>();
                    // String values are added as read, so an element without "value" adds a null
                    // entry rather than being skipped.
                    for (JsonElement valueObj: stringArray) {
                        JsonObject vo = JsonUtils.asObject(valueObj);

                        String value = JsonUtils.getString(vo, "value");
                        stringList.add(value);
                    }
                    parameter = new RemoteParameter<>(name, stringList, strategy);
                }
                break;
            case "double":
                JsonArray numberArray = JsonUtils.getArray(jsonObj, "values");
                if (numberArray != null) {
                    List<Double> doubleList = new ArrayList<>();
                    for (JsonElement valueObj: numberArray) {

                        JsonObject vo = JsonUtils.asObject(valueObj);

                        // A missing number becomes 0.0 instead of being skipped, so the list
                        // length equals the array length. Example: [{"value":1.5},{}] gives [1.5,
                        // 0.0].
                        Double value = JsonUtils.getDouble(vo, "value");
                        if(value == null) {
                            value = 0.0;
                        }

                        doubleList.add(value);
                    }
                    parameter = new RemoteParameter<>(name, doubleList, strategy);
                }
                break;
            case "boolean":
                JsonArray booleanArray = JsonUtils.getArray(jsonObj, "values");
                if (booleanArray != null) {
                    List<Boolean> booleanList = new ArrayList<>();
                    for (JsonElement valueObj: booleanArray) {

                        JsonObject vo = JsonUtils.asObject(valueObj);

                        // A missing boolean becomes false in the same way, keeping one list entry
                        // per array element.
                        Boolean value = JsonUtils.getBoolean(vo, "value");
                        if(value == null) {
                            value = false;
                        }

                        booleanList.add(value);
                    }
                    parameter = new RemoteParameter<>(name, booleanList, strategy);
                }
                break;
        }

        return parameter;
    }

    /**
     * Convert a String in JSON format to a TypedProperty object.
     *
     * @param propertyData a String in JSON format.
     * @return the Instance of TypedProperty.
     */
    @Nullable
    public static TypedProperty parseTypedProperty(@NonNull String propertyData) {
        // Returns null when the text is not a JSON object. "type" holds the simple class name of a
        // PropertyType's value class, as serializeTypedProperty writes it. It is compared with
        // each PropertyType in a fixed order, the first match builds the property, and no match
        // returns null.
        JsonObject data = JsonUtils.parseObject(propertyData);
        if(data == null) {
            return null;
        }

        String type = JsonUtils.getString(data, "type");
        String key = JsonUtils.getString(data, "key");

        // A missing string value is kept as null. The numeric and boolean branches below
        // substitute 0, 0.0, 0L or false instead.
        PropertyType propertyType = PropertyType.STRING;
        if (propertyType.getValueClass().getSimpleName().equals(type)) {
            String value = JsonUtils.getString(data, "value");
            return new TypedProperty<>(key, value, propertyType);
        }

        propertyType = PropertyType.DOUBLE;
        if (propertyType.getValueClass().getSimpleName().equals(type)) {
            Double value = JsonUtils.getDouble(data, "value");
            if(value == null) {
                value = 0.0;
            }

            return new TypedProperty<>(key, value, propertyType);
        }

        propertyType = PropertyType.BOOLEAN;
        if (propertyType.getValueClass().getSimpleName().equals(type)) {
            Boolean value = JsonUtils.getBoolean(data, "value");
            if(value == null) {
                value = false;
            }
            return new TypedProperty<>(key, value, propertyType);
        }

        propertyType = PropertyType.INTEGER;
        if (propertyType.getValueClass().getSimpleName().equals(type)) {
            Integer value = JsonUtils.getInteger(data, "value");
            if(value == null) {
                value = 0;
            }

            return new TypedProperty<>(key, value, propertyType);
        }

        // The value is itself JSON text in the serializeUserProperties layout and is parsed a
        // second time. That parse always yields a UserPropertyValues.
        propertyType = PropertyType.USER_PROPERTIES;
        if (propertyType.getValueClass().getSimpleName().equals(type)) {
            String value = JsonUtils.getString(data, "value");
            UserPropertyValues userPropertyValues = parseUserProperties(value);
            return new TypedProperty<>(key, userPropertyValues, propertyType);
        }

        propertyType = PropertyType.LONG;
        if (propertyType.getValueClass().getSimpleName().equals(type)) {
            Long value = JsonUtils.getLong(data, "value");
            if(value == null) {
                value = 0L;
            }
            return new TypedProperty<>(key, value, propertyType);
        }

        // A CUSTOM value that cannot be converted makes the whole property null, so
        // parseUserPropertyMap drops that entry.
        propertyType = PropertyType.CUSTOM;
        if (propertyType.getValueClass().getSimpleName().equals(type)) {
            String value = JsonUtils.getString(data, "value");
            CustomValue customValue = parseStoredValue(value);
            if(customValue == null) {
                return null;
            }
            return new TypedProperty<>(key, customValue, propertyType);
        }

        return null;
    }

    /**
     * Inverse of parseContentType for the four known types. Any other content type, including
     * OTHER, becomes an empty string, which parseContentType reads back as OTHER.
     */
    @NonNull
    private static String contentTypeToString(@NonNull SelectField.ContentType contentType) {
        if (SelectField.ContentType.STRING.equals(contentType)) { //convert to string type
            return "string";
        } else if (SelectField.ContentType.NUMBER.equals(contentType)) { //convert to number type
            return "number";
        } else if (SelectField.ContentType.BOOLEAN.equals(contentType)) { //convert to boolean type
            return "boolean";
        } else if (SelectField.ContentType.LEVEL.equals(contentType)) { //convert to level type
            return "level";
        }

        return "";
    }

    /**
     * Convert a SelectField object into String in JSON format.
     *
     * @param selectField the Instance of SelectField.
     * @return the String in JSON format.
     */
    @NonNull
    public static String serializeSelectField(@NonNull SelectField selectField) {
        // Writes the field, content_type and select_value keys that parseSelectField reads. The
        // select_value array is always present, and it is empty when there are no values.
        JsonObject selectFieldObject = new JsonObject();
        selectFieldObject.addProperty("field", selectField.getField());
        selectFieldObject.addProperty("content_type", contentTypeToString(selectField.getContentType()));

        JsonArray selectValues = new JsonArray();
        for (SelectField.SelectValue selectValue: selectField.getSelectValues()) {
            JsonObject item = new JsonObject();
            item.addProperty("name", selectValue.getName());

            selectValues.add(item);
        }

        selectFieldObject.add("select_value", selectValues);

        return selectFieldObject.toString();
    }

    /**
     * Inverse of parseCaseType. RULE, and any other value including null, becomes "rule".
     */
    @NonNull
    public static String caseTypeToString(CaseType type) {
        if(CaseType.TEXT_RTOT.equals(type)) {
            return "text_rtot";
        } else if (CaseType.ABTEST.equals(type)) {
            return "abtest";
        } else {
            return "rule";
        }
    }

    /**
     * Writes the stored params layout that parseParams reads: a VERSION number and a PARAMS object
     * mapping each key name to its index. Example: {"VERSION":3,"PARAMS":{"a":2}}. This is flatter
     * than the server's "ver" and "param_keys" array that parseTopic reads.
     */
    @NonNull
    public static String serializeParams(TopicParams params) {
        JsonObject paramsObject = new JsonObject();
        paramsObject.addProperty("VERSION", params.getVersion());

        JsonObject indexObj = new JsonObject();
        for(Map.Entry<String, ParamKey> index : params.getParamKeys().entrySet()) {
            indexObj.addProperty(index.getKey(), index.getValue().getIndex());
        }
        paramsObject.add("PARAMS", indexObj);

        return paramsObject.toString();
    }

    /**
     * Inverse of parseTopicType for the two lifetime priorities. OTHER and null both become an
     * empty string.
     */
    @NonNull
    public static String topicTypeToString(TopicPriority type) {
        if(TopicPriority.LIFE_TIME.equals(type)) {
            return "life_time";
        } else if (TopicPriority.LOCAL_LIFE_TIME.equals(type)) {
            return "local_life_time";
        } else {
            return "";
        }
    }

    /**
     * Convert a UserPropertyValues object into String in JSON format.
     *
     * @param userProperties the Instance of UserPropertyValues.
     * @return String in JSON format.
     */
    @NonNull
    public static String serializeUserProperties(@NonNull UserPropertyValues userProperties) {
        // Writes the layout parseUserProperties reads. KEY_VERSION is always present.
        // KEY_USER_PROPERTY is left out when the map is empty, and parseUserProperties treats its
        // absence as an empty object.
        JsonObject userObj = new JsonObject();
        userObj.addProperty("KEY_VERSION", userProperties.getVersion());

        Map<String, UserPropertyValues.UserPropertyValue> map = userProperties.getValues();

        if (map.size() > 0) {
            JsonObject valueObj = new JsonObject();
            for (Map.Entry<String, UserPropertyValues.UserPropertyValue> item : map.entrySet()) {
                UserPropertyValues.UserPropertyValue value = item.getValue();

                JsonObject dataObj = new JsonObject();
                // Each value is always written in the object form with its content type's value
                // string, never as a bare primitive. The value is cast by content type, and any
                // type other than BOOLEAN, NUMBER or LEVEL is written as a String.
                dataObj.addProperty("KEY_USER_PROPERTY_CONTENT_TYPE", value.getContentType().getValue());
                if(SelectField.ContentType.BOOLEAN.equals(value.getContentType())) {
                    dataObj.addProperty("KEY_USER_PROPERTY_VALUE", (Boolean)value.getValue());
                } else if (SelectField.ContentType.NUMBER.equals(value.getContentType())) {
                    dataObj.addProperty("KEY_USER_PROPERTY_VALUE", (Number) value.getValue());
                } else if (SelectField.ContentType.LEVEL.equals(value.getContentType())) {
                    dataObj.addProperty("KEY_USER_PROPERTY_VALUE", (Integer) value.getValue());
                } else {
                    dataObj.addProperty("KEY_USER_PROPERTY_VALUE", (String)value.getValue());
                }

                valueObj.add(item.getKey(), dataObj);
            }
            userObj.add("KEY_USER_PROPERTY", valueObj);
        }

        return userObj.toString();
    }

    /**
     * Convert a CustomValue object into String in JSON format.
     *
     * @param wrapper the Instance of CustomValue.
     * @return String in JSON format.
     */
    @NonNull
    public static String serializeCustomValue(@NonNull CustomValue wrapper) {
        // When JsonUtils returns no JSON for the value, an empty string is returned in place of
        // JSON text.
        JsonElement customJson = JsonUtils.fromCustomValue(wrapper);
        if(customJson == null) {
            return "";
        }
        return customJson.toString();
    }

    /**
     * Convert a TypedPropertyMap object into String in JSON format.
     *
     * @param property the Instance of TypedPropertyMap.
     * @return String in JSON format.
     */
    @NonNull
    public static String serializePropertyMap(@NonNull TypedPropertyMap property) {
        // Each property is serialized to its own JSON string and stored as a string value.
        // parseUserPropertyMap unwraps that extra level with asString before calling
        // parseTypedProperty.
        JsonObject data = new JsonObject();
        Map<String, TypedProperty> map = property.getAll();
        for(Map.Entry<String, TypedProperty> item : map.entrySet()) {
            data.addProperty(item.getKey(), serializeTypedProperty(item.getValue()));
        }
        return data.toString();
    }

    /**
     * Convert a TypedProperty object into String in JSON format.
     *
     * @param typedProperty the Instance of TypedProperty.
     * @return String in JSON format.
     */
    @NonNull
    public static String serializeTypedProperty(@NonNull TypedProperty typedProperty) {
        // The type key is the simple class name of the property type's value class, which
        // parseTypedProperty matches on. The value is cast according to the PropertyType.
        // USER_PROPERTIES and CUSTOM values are first turned into JSON text and stored as strings.
        // A type that matches no branch returns an empty string, not a partial object.
        JsonObject propertyObject = new JsonObject();
        propertyObject.addProperty("type", typedProperty.getType().getValueClass().getSimpleName());
        propertyObject.addProperty("key", typedProperty.getKey());

        PropertyType propertyType = typedProperty.getType();
        if (PropertyType.STRING.equals(propertyType)) {
            propertyObject.addProperty("value", (String) typedProperty.getValue());
            return propertyObject.toString();
        } else if (PropertyType.DOUBLE.equals(propertyType)) {
            propertyObject.addProperty("value", (Double) typedProperty.getValue());
            return propertyObject.toString();
        } else if (PropertyType.BOOLEAN.equals(propertyType)) {
            propertyObject.addProperty("value", (Boolean) typedProperty.getValue());
            return propertyObject.toString();
        } else if (PropertyType.INTEGER.equals(propertyType)) {
            propertyObject.addProperty("value", (Integer) typedProperty.getValue());
            return propertyObject.toString();
        } else if (PropertyType.USER_PROPERTIES.equals(propertyType)) {
            UserPropertyValues values = (UserPropertyValues) typedProperty.getValue();
            String userPropertiesStr = serializeUserProperties(values);
            propertyObject.addProperty("value", userPropertiesStr);
            return propertyObject.toString();
        } else if (PropertyType.LONG.equals(propertyType)) {
            propertyObject.addProperty("value", (Long) typedProperty.getValue());
            return propertyObject.toString();
        } else if (PropertyType.CUSTOM.equals(propertyType)) {
            String customValueStr = serializeCustomValue((CustomValue) typedProperty.getValue());
            propertyObject.addProperty("value", customValueStr);
            return propertyObject.toString();
        }

        return "";
    }

    /**
     * Convert remote config parameter map into variations in JSON format.
     *
     * @param remoteConfigs the remoteConfigs.
     * @return the Instance of variations.
     */
    @NonNull
    public static String serializeVariations(Map<String, RemoteParameter<?>> remoteConfigs) {
        // The output is keyed by each parameter's own name, not by the map key, and null entries
        // are skipped. parseRemoteConfigs reads the result back.
        JsonObject parameters = new JsonObject();

        for (RemoteParameter<?> parameter : remoteConfigs.values()) {
            if (parameter == null) {
                continue;
            }

            parameters.add(parameter.getName(), buildParameterJson(parameter));
        }

        return parameters.toString();
    }

    @NonNull
    public static String serializeEvent(@NonNull EventRecord event) {
        // id, name and ts are always written. sid, val and triggers are written only when set, and
        // needToFix only when true, so parseEvent falls back to its defaults for whatever is
        // absent.
        JsonObject eventObj = new JsonObject();

        eventObj.addProperty("id", event.getId());
        eventObj.addProperty("name", event.getName());
        eventObj.addProperty("ts", event.getTimestamp());
        if (!TextUtils.isEmpty(event.getSessionId())) {
            eventObj.addProperty("sid", event.getSessionId());
        }

        if (event.getValue() != null) {
            eventObj.addProperty("val", event.getValue());
        }

        if(event.isNeedToFix()) {
            eventObj.addProperty("needToFix", true);
        }


        List<String> triggers = event.getTriggers();
        if (triggers != null && triggers.size() > 0) {

            JsonArray triggerObj = JsonUtils.toArray(triggers);

            eventObj.add("triggers", triggerObj);
        }

        // The data object is always appended, and it carries the case id only when the event has
        // one.
        addDataField(event, eventObj);

        return eventObj.toString();
    }
    
    /**
     * Maps each of the six known triggers to its string. null and any other trigger return null,
     * so callers must handle a missing name.
     */
    @Nullable
    public static String triggerToString(@Nullable Trigger trigger) {
        if (Trigger.STORAGE_20.equals(trigger)) {
            return "storage_20";
        } else if (Trigger.SESSION_END.equals(trigger)) {
            return "session_end";
        } else if (Trigger.ENTER_BG.equals(trigger)) {
            return "enter_bg";
        } else if (Trigger.SDK_INIT.equals(trigger)) {
            return "sdk_init";
        } else if(Trigger.INITIAL_COMPLETED.equals(trigger)) {
            return "initial_completed";
        } else if(Trigger.FREQUENT_EVENTS.equals(trigger)) {
            return "frequent_events";
        }

        return null;
    }

    @Nullable
    public static TopicParams parseParams(String paramsStr) {
        // Reads the layout written by serializeParams. Returns null only for null or empty text. A
        // missing VERSION becomes 0, and PARAMS entries whose index does not read as an Integer
        // are skipped. Example: {"VERSION":3,"PARAMS":{"a":2}} gives version 3 and key a at index
        // 2.
        if(TextUtils.isEmpty(paramsStr)) {
            return null;
        }

        JsonObject paramsObj = JsonUtils.parseObject(paramsStr);
        Integer version = JsonUtils.getInteger(paramsObj, "VERSION");
        if(version == null) {
            version = 0;
        }

        JsonObject indexObj = JsonUtils.getObject(paramsObj, "PARAMS");
        Map<String, ParamKey> map = new HashMap<>();
        if(indexObj != null) {
            for (String key : indexObj.keySet()) {
                Integer value = JsonUtils.getInteger(indexObj, key);
                if (value != null) {
                    map.put(key, new ParamKey(key, value));
                }
            }
        }

        return new TopicParams(version, map);
    }

    @NonNull
    public static TopicPriority parseTopicType(String type) {
        // Reverse of topicTypeToString. Any other string or a missing type becomes OTHER, which
        // topicTypeToString writes back as an empty string.
        switch (type == null ? "" : type) {
            case "life_time":
                return TopicPriority.LIFE_TIME;
            case "local_life_time":
                return TopicPriority.LOCAL_LIFE_TIME;
            default:
                return TopicPriority.OTHER;
        }
    }
}
