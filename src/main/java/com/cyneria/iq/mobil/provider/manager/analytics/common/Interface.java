/*
 * Turns a kind of UI element plus a Category and some label pieces into an Event. Each constant
 * overrides only the create overloads it supports, choosing the Action name and joining its
 * arguments into a Label. The generic create overloads below fill in Action.undefined and all
 * forward to create(Category, String, Label), which calls createEvent. createEvent prefixes the
 * category path with the constant's camel-case name and builds the Event with no value.
 */
package com.cyneria.iq.mobil.provider.manager.analytics.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * This enumeration represents a list of <b>Interface Items</b> which is categorized as the <b>Event Category</b>
 * expresses the class of interaction that the user has made.
 *
 * @see Event
 */

@SuppressWarnings({"unused", "WeakerAccess"})
public enum Interface {
    BOOKMARK { /* Navigation element, user presses a button that shows various tabs  */
        // Overloads are chosen at compile time, so a tabId whose static type is String binds to
        // create(Category, String) and becomes the action; this override runs only for non-String
        // argument types.
        @Override public Event create(Category category, Object tabId) {
            Label label = Label.create(tabId);
            return createEvent(category, Action.click.name(), label);
        }
    },
    BUTTON { /* Physical button which ignites various events */
        // Two label pieces, e.g. button id and extra info; the three-piece overload below differs
        // only in label length.
        @Override public Event create(Category category, Object buttonId, Object additionalInfo) {
            Label label = Label.create(buttonId, additionalInfo);
            return createEvent(category, Action.click.name(), label);
        }

        @Override public Event create(Category category, Object buttonId, Object additionalInfo, Object extraInfo) {
            Label label = Label.create(buttonId, additionalInfo, extraInfo);
            return createEvent(category, Action.click.name(), label);
        }
    },
    CHECKBOX {
        // The action comes from the caller, and checked and unchecked are passed as the supported
        // action names.
        @Override public Event create(Category category, String action, Object settingId, Object settingValue) {
            Label label = Label.create(settingId, settingValue);
            return createEvent(category, action, label, Action.checked, Action.unchecked);
        }
    },
    COMPANION_DEVICE {
        @Override public Event create(Category category, Object deviceType, Object deviceState, Object messageTitle) {
            Label label = Label.create(deviceType, deviceState, messageTitle);
            return createEvent(category, Action.click.name(), label);
        }
    },
    DIALOG {
        @Override public Event create(Category category, Object dialogId, Object dialogTriggerer, Object itemId) {
            Label label = Label.create(dialogId, dialogTriggerer, itemId);
            return createEvent(category, Action.display.name(), label);
        }

        // The piece count selects the action: four pieces give an autoAction event, while three
        // pieces give display.
        @Override public Event create(Category category, Object dialogId, Object dialogTriggerer, Object itemId, Object itemStatus) {
            Label label = Label.create(dialogId, dialogTriggerer, itemId, itemStatus);
            return createEvent(category, Action.autoAction.name(), label);
        }
    },
    FLOATING {
        @Override public Event create(Category category, Object floatingId, Object additionalInfo) {
            Label label = Label.create(floatingId, additionalInfo);
            return createEvent(category, Action.click.name(), label);
        }
    },
    ITEM_LIST {
        @Override public Event create(Category category, Object listName, Object title, Object fromCache) {
            Label label = Label.create(listName, title, fromCache);
            return createEvent(category, Action.click.name(), label);
        }

        // Two pieces (list name and position) give a lazyload event, while three pieces give a
        // click.
        @Override public Event create(Category category, Object listName, Object position) {
            Label label = Label.create(listName, position);
            return createEvent(category, Action.lazyload.name(), label);
        }
    },
    LEGAL { /* A legal info, like EULA, terms&conditions etc. */
        @Override public Event create(Category category, Object legalInfoSubject, Object extraData) {
            Label label = Label.create(legalInfoSubject, extraData);
            return createEvent(category, Action.click.name(), label);
        }
    },
    LINK { /* A text or an image that can be clicked */
        @Override public Event create(Category category, Object linkTarget, Object additionalInfo) {
            Label label = Label.create(linkTarget, additionalInfo);
            return createEvent(category, Action.click.name(), label);
        }
    },
    LOGO {
        @Override public Event create(Category category, Object itemId) {
            Label label = Label.create(itemId);
            return createEvent(category, Action.click.name(), label);
        }
    },
    MENU {
        @Override public Event create(Category category, Object menuId, Object itemId) {
            Label label = Label.create(menuId, itemId);
            return createEvent(category, Action.click.name(), label);
        }
    },
    RADIO_BUTTON {
        @Override public Event create(Category category, Object selectedItemId, Object itemId) {
            Label label = Label.create(selectedItemId, itemId);
            return createEvent(category, Action.select.name(), label);
        }
    },
    SEARCH {
        // Because this replaces create(Category, String, Object), the generic create(category,
        // object) on SEARCH also lands here, with action "undefined".
        @Override public Event create(Category category, String action, Object searchText) {
            return createEvent(category, action, Label.create(searchText), Action.input, Action.click);
        }

        @Override public Event create(Category category, Object menuId, Object channelName, Object additionalInfo) {
            Label label = Label.create(menuId, channelName, additionalInfo);
            return createEvent(category, Action.click.name(), label);
        }
    },
    SHORTCUT {
        @Override public Event create(Category category, String action, Object itemId) {
            return createEvent(category, action, Label.create(itemId));
        }
    },
    SLIDER {
        // Every generic create overload funnels into create(Category, String, Label), so
        // overriding it makes all of them pass click and select as supported actions for SLIDER.
        @Override public Event create(Category category, String action, Label label) {
            return createEvent(category, action, label, Action.click, Action.select);
        }

        @Override public Event create(Category category, String action, Object sliderName, Object channelId, Object menuId, Object itemName) {
            return createEvent(category, action, Label.create(sliderName, channelId, menuId, itemName), Action.click, Action.select);
        }
    },
    /* A social element, like Facebook/Twitter button etc. */
    SOCIAL {
    },
    STORE_ICON {
    },
    SUSHI_BAR {
        @Override
        public Event create(Category category, String purposeOfUsing) {
            // The label is null, so the Event's label prints as null rather than as an empty
            // Label.
            return createEvent(category, purposeOfUsing, null, Action.swipeLeft, Action.swipeRight);
        }

        @Override public Event create(Category category, Object menuId, Object channelName, Object additionalInfo) {
            Label label = Label.create(menuId, channelName, additionalInfo);
            return createEvent(category, Action.click.name(), label);
        }
    },
    TEXTBOX { /* Element that allows text manipulation, form handling etc. */
        @Override public Event create(Category category, Object textboxName, Object characterCount) {
            Label label = Label.create(textboxName, characterCount);
            return createEvent(category, Action.completed.name(), label);
        }
    };

    private final static String ACTION_NOT_SUPPORTED_ERROR          = "This interface does not support this action!";
    private final static String INTERFACE_NOT_IMPLEMENTED_ERROR     = "This interface does not support this method!";

    private static final String TAG = Interface.class.getSimpleName();

    private void assertActionValid(String action, @Nullable String[] actions) {
        /* If no supported actions array is given we assume that action will be supported */
        if (actions == null) {
            return;
        }

        /* Unsupported actions are not rejected */
        for (String currentAction : actions) {
            if (currentAction.equals(action)) {
                break;
            }
        }
    }

    private Category addBaseToCategory(Category category) {
        // Builder(category) works on the given category's own path list rather than a copy, so the
        // name is inserted at index 0 of that list and the returned Category shares it; e.g. MENU
        // with category "top/banner" yields "menu/top/banner".
        String baseName = this.toString();
        return new Category.Builder(category).base(baseName).build();
    }

    //region Helper - ToString
    @Override
    @NonNull
    @SuppressWarnings("ConstantConditions")
    public String toString() {
        // Each underscore-separated part gets an upper-case first letter and a lower-case rest,
        // then the whole string's first letter is lowered: ITEM_LIST gives "Item" + "List" =
        // "ItemList" and then "itemList". Locale.ENGLISH keeps the case mapping independent of the
        // device locale, e.g. 'I' stays 'i'. substring(0, 1) needs each part to be non-empty,
        // which holds for every constant name here.
        String name         = name();
        String[] nameArray  = name.split(String.valueOf('_'));
        StringBuilder sb    = new StringBuilder();

        for (String aNameArray : nameArray) {
            String firstLetter  = aNameArray.substring(0, 1);
            sb.append(firstLetter.toUpperCase(Locale.ENGLISH) + aNameArray.substring(1).toLowerCase(Locale.ENGLISH));
        }

        String finalString  = sb.toString();
        String firstLetter  = finalString.substring(0, 1).toLowerCase(Locale.ENGLISH);
        return firstLetter + finalString.substring(1);
    }
    //endregion

    //region Helper - Interface not implemented yet
    public Event create(Category category) {
        // A bare null binds to create(Category, String, Label), the most specific match, so the
        // Event has action "undefined" and a null label.
        return create(category, Action.undefined.name(), null);
    }

    public Event create(Category category, Label label) {
        return create(category, Action.undefined.name(), label);
    }

    public Event create(Category category, Object object01) {
        // When an argument's static type is String, the create(Category, String, ...) overloads
        // are more specific than the all-Object ones, so that String is taken as the action rather
        // than a label piece, which can bypass a constant's override.
        return create(category, Action.undefined.name(), object01);
    }

    public Event create(Category category, Object object01, Object object02) {
        return create(category, Action.undefined.name(), object01, object02);
    }

    public Event create(Category category, Object object01, Object object02, Object object03) {
        return create(category, Action.undefined.name(), object01, object02, object03);
    }

    public Event create(Category category, Object object01, Object object02, Object object03, Object object04) {
        return create(category, Action.undefined.name(), object01, object02, object03, object04);
    }

    public Event create(Category category, String action, Label label) {
        // Every generic overload ends here, and createEvent without supported actions applies no
        // action list.
        return createEvent(category, action, label);
    }

    public Event create(Category category, String action) {
        // Null binds to the Label overload, giving a null label; passing (Object) null instead
        // would give a one-piece Label of " ".
        return create(category, action, null);
    }

    public Event create(Category category, String action, Object object01) {
        // Label.create turns each null piece into " " and joins pieces with '|', e.g. pieces "a"
        // and null print as "a| ".
        return create(category, action, Label.create(object01));
    }

    public Event create(Category category, String action, Object object01, Object object02) {
        return create(category, action, Label.create(object01, object02));
    }

    public Event create(Category category, String action, Object object01, Object object02, Object object03) {
        return create(category, action, Label.create(object01, object02, object03));
    }

    public Event create(Category category, String action, Object object01, Object object02, Object object03, Object object04) {
        return create(category, action, Label.create(object01, object02, object03, object04));
    }
    //endregion

    /**
     * Returns an instance of {@link Event}
     * @param category to identify the current page/tab
     * @param action of this interaction
     * @param label for this interaction
     * @return an instance of {@link Event}
     */
    public Event createEvent(Category category, String action, Label label, @Nullable String... supportedActions) {
        // The base is added before the check, so the returned Event carries the prefixed category
        // whichever action list is given.
        category = addBaseToCategory(category);
        assertActionValid(action, supportedActions);
        return new Event(category, action, label);
    }

    //region Helper - Interface implemented
    public Event createEvent(Category category, String action, Label label, @Nullable Action ...supportedActions) {
        // A null varargs array stays null, which assertActionValid treats as no restriction;
        // otherwise the names are copied in order, e.g. checked and unchecked become ["checked",
        // "unchecked"].
        String[] actionArray = null;
        if(supportedActions != null) {
            actionArray = new String[supportedActions.length];
            for (int i = 0; i < supportedActions.length; i++) {
                 actionArray[i] = supportedActions[i].name();
            }
        }
        return createEvent(category, action, label, actionArray);
    }
    public Event createEvent(Category category, String action, Label label) {
        // The cast selects the Action varargs overload; a bare null here would be ambiguous
        // between String... and Action....
        return createEvent(category, action, label, (Action[]) null);
    }

    public Event createMenuEvent(Category category, String stringId, String displayName) {
        // Menu events use display with a two-piece label, e.g. pieces "id" and "Name" give the
        // label "id|Name".
        Label label = Label.create(stringId, displayName);
        return createEvent(category, Action.display.name(), label);
    }
    //endregion
}
