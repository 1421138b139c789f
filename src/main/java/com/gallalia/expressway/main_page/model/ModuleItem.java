/*
 * Maps each home-screen module id to the string resource and drawable resource that show it. The
 * constructor chooses both ids with a switch on the module id and stores them beside it. The
 * getters only read those fields, so an item never changes after construction. EMPTY_MODULE gets
 * -1 for both ids, and so would any id without a case; -1 marks an item with no label or icon.
 */
package com.gallalia.expressway.main_page.model;

import com.gallalia.expressway.R;

public class ModuleItem  {
    private int string_Id;
    private int img_Id;
    /**
     * The module this item was built for; set once in the constructor.
     */
    private ModuleID category_Id;


    public int get_img_Id() {
        return img_Id;
    }

    public int getString_Id() {
        return string_Id;
    }

    public ModuleID getCategory_Id() {
        return category_Id;
    }

    public ModuleItem(ModuleID category_Id) {
        this.category_Id = category_Id;
        // A null category_Id throws NullPointerException here, because switching on an enum reads
        // its ordinal.
        switch (category_Id) {
            case HIGHWAY_CONDITION:
                this.string_Id = R.string.highway_condition;
                this.img_Id = R.drawable.ic_module_highway_condition;
                break;
            case GAS_PAY:
                this.string_Id = R.string.pay_gas;
                this.img_Id = R.drawable.ic_module_pay_gas;
                break;
            case DRIVER_TIP_OFF:
                this.string_Id = R.string.driver_tip_off;
                this.img_Id = R.drawable.ic_module_driver_tip_off;
                break;
            case SERVICE_DISTRICT:
                this.string_Id = R.string.service_district;
                this.img_Id = R.drawable.ic_module_service_district;
                break;
            case SCAN_CODE:
                this.string_Id = R.string.scan_code;
                this.img_Id = R.drawable.ic_module_scan;
                break;
            case QR_CODE:
                this.string_Id = R.string.qr_code;
                this.img_Id = R.drawable.ic_module_code;
                break;
            case BIND_ETC:
                this.string_Id = R.string.bind_etc_card;
                this.img_Id = R.drawable.ic_module_etc;
                break;
            case TRADE_RECORD:
                this.string_Id = R.string.trade_record;
                this.img_Id = R.drawable.ic_module_trade_record;
                break;
            case SHOPPING_MALL:
                // The shopping-mall module uses the optimization string, so changing that string's
                // text also relabels this module.
                this.string_Id = R.string.optimization;
                this.img_Id = R.drawable.ic_module_shopping_mall;
                break;
            case ONE_DOLLER:
                this.string_Id = R.string.one_dollar;
                this.img_Id = R.drawable.ic_module_onedoller;
                break;
            case CAR_ILLEGAL_QUERY:
                this.string_Id = R.string.query_violation;
                this.img_Id = R.drawable.ic_module_search_illegal;
                break;
            case NEED_HELP:
                this.string_Id = R.string.press_for_sos;
                this.img_Id = R.drawable.ic_module_sos;
                break;
            case NEARBY_GAS_STATION:
                this.string_Id = R.string.find_gas_station;
                this.img_Id = R.drawable.ic_module_gas_station;
                break;
            // MODULE_AR is paired with the vr_function string and the ic_module_vr icon.
            case MODULE_AR:
                this.string_Id = R.string.vr_function;
                this.img_Id = R.drawable.ic_module_vr;
                break;
            case MORE_CONTACT_NUMBER:
                this.string_Id = R.string.more_contact;
                this.img_Id = R.drawable.ic_module_contact;
                break;
            // VOICE_ASSISTANT takes the custom-service label and icon.
            case VOICE_ASSISTANT:
                this.string_Id = R.string.module_custom_service;
                this.img_Id = R.drawable.ic_module_custom_service;
                break;

            // -1 is not a valid resource id, so code that shows an item has to test for it before
            // loading either resource.
            case EMPTY_MODULE:
                this.string_Id = -1;
                this.img_Id = -1;
                break;

            // All seventeen ModuleID constants have their own case, so only a constant added to
            // the enum without a case would land here and get -1.
            default:
                this.string_Id = -1;
                this.img_Id = -1;
                break;
        }
    }
}
