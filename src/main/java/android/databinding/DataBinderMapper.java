/*
 * Turns a layout's root tag into its layout id, turns a layout id plus root view into the matching
 * binding class, and turns variable ids back into names. getLayoutId and getDataBinder list the
 * same sixteen layouts, so any tag that the first recognises has a case in the second. Neither
 * method throws for an unknown input. An unknown or null tag gives 0, and an unknown layout id
 * gives null. The variable names come from the static array in InnerBrLookup.
 */
package android.databinding;

import com.gallalia.expressway.R;

/**
 * Maps each bound layout to its binding class. DataBindingUtil creates one instance of this class
 * and asks it for the layout behind a root tag and for the binding of a layout id.
 */
class DataBinderMapper {
    // Read by ViewDataBinding: at 14 or above the binding is kept in the view tag R.id.dataBinding.
    final static int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    /**
     * Dispatches on the layout id to that binding's static bind and does no tag check of its own.
     * ActivityImgViewBinding.bind, for one, throws when the view's tag does not match. For
     * example, R.layout.chat_answer yields a ChatAnswerBinding.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_img_view:
                return app.databinding.ActivityImgViewBinding.bind(view, bindingComponent);
            case R.layout.activity_more_contact:
                return app.databinding.ActivityMoreContactBinding.bind(view, bindingComponent);
            case R.layout.activity_revelation_room:
                return app.databinding.ActivityRevelationRoomBinding.bind(view, bindingComponent);
            case R.layout.activity_voice_assistant:
                return app.databinding.ActivityVoiceAssistantBinding.bind(view, bindingComponent);
            case R.layout.chat_answer:
                return app.databinding.ChatAnswerBinding.bind(view, bindingComponent);
            case R.layout.chat_question:
                return app.databinding.ChatQuestionBinding.bind(view, bindingComponent);
            case R.layout.contact_list_item:
                return app.databinding.ContactListItemBinding.bind(view, bindingComponent);
            case R.layout.live_item_img:
                return app.databinding.LiveItemImgBinding.bind(view, bindingComponent);
            case R.layout.live_item_text:
                return app.databinding.LiveItemTextBinding.bind(view, bindingComponent);
            case R.layout.live_item_voice:
                return app.databinding.LiveItemVoiceBinding.bind(view, bindingComponent);
            case R.layout.revelation_topic_list_item:
                return app.databinding.RevelationTopicListItemBinding.bind(view, bindingComponent);
            case R.layout.text_with_action_item:
                return app.databinding.TextWithActionItemBinding.bind(view, bindingComponent);
            case R.layout.text_with_arrow_for_databinding:
                return app.databinding.TextWithArrowBinding.bind(view, bindingComponent);
            case R.layout.two_text_with_right_arrow:
                return app.databinding.TwoTextWithRightArrowBinding.bind(view, bindingComponent);
            case R.layout.voice_answer_header:
                return app.databinding.VoiceAnswerHeaderBinding.bind(view, bindingComponent);
            case R.layout.voice_default_answer:
                return app.databinding.VoiceDefaultAnswerBinding.bind(view, bindingComponent);
        }
        // Any layout id outside the sixteen cases ends here with null, including the 0 that
        // getLayoutId returns for an unknown tag.
        return null;
    }

    /**
     * Takes the several root views of a layout. The switch is empty, so every call returns null
     * whatever the id.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        // No bound layout has a <merge> root, so there is never more than one root view.
        switch (layoutId) {
        }
        return null;
    }

    /**
     * Only the _0 form of each name is listed, so a tag with any other suffix falls through to 0.
     * For example, layout/chat_answer_1 gives 0.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            // Android never gives a resource an id of 0, so callers can test the result against 0
            // to tell "not a bound layout" from a real layout.
            return 0;
        }
        switch (tag) {
            case "layout/activity_img_view_0":
                return R.layout.activity_img_view;
            case "layout/activity_more_contact_0":
                return R.layout.activity_more_contact;
            case "layout/activity_revelation_room_0":
                return R.layout.activity_revelation_room;
            case "layout/activity_voice_assistant_0":
                return R.layout.activity_voice_assistant;
            case "layout/chat_answer_0":
                return R.layout.chat_answer;
            case "layout/chat_question_0":
                return R.layout.chat_question;
            case "layout/contact_list_item_0":
                return R.layout.contact_list_item;
            case "layout/live_item_img_0":
                return R.layout.live_item_img;
            case "layout/live_item_text_0":
                return R.layout.live_item_text;
            case "layout/live_item_voice_0":
                return R.layout.live_item_voice;
            case "layout/revelation_topic_list_item_0":
                return R.layout.revelation_topic_list_item;
            case "layout/text_with_action_item_0":
                return R.layout.text_with_action_item;
            case "layout/text_with_arrow_for_databinding_0":
                return R.layout.text_with_arrow_for_databinding;
            case "layout/two_text_with_right_arrow_0":
                return R.layout.two_text_with_right_arrow;
            case "layout/voice_answer_header_0":
                return R.layout.voice_answer_header;
            case "layout/voice_default_answer_0":
                return R.layout.voice_default_answer;
        }
        return 0;
    }

    /**
     * There are 20 names, so -1 or 20 gives null instead of an ArrayIndexOutOfBoundsException. Ids
     * 11 and 13 are in range and return the null stored at those positions.
     */
    String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    /**
     * Variable names by the ids the binding classes use. Each binding numbers its own variables,
     * so some ids stand for more than one name: 4 is also handler and clickHandler, 5 is handler
     * or clickHandler, and chatContent is 1, 2, 3 or 8. 11 and 13 are unused.
     */
    private static class InnerBrLookup {
        /**
         * An entry's position is its id, so inserting or removing one shifts every later id.
         * primaryText must stay at 18 and secondaryText at 19 to match the numbers that
         * ActivityRevelationRoomBinding uses.
         */
        static String[] sKeys = new String[]{
            "_all",
            "chatContent",
            "chatContent",
            "chatContent",
            "presenter",
            "handler",
            "contact",
            "serviceDistrictItem",
            "chatContent",
            "question",
            "position",
            null,
            "liveItem",
            null,
            "secondaryHandler",
            "primaryHandler",
            "highWayInfo",
            "topicItem",
            "primaryText",
            "secondaryText"};
    }
}
