/*
 * Groups integer resource identifiers into nested holder classes by kind: layouts, views,
 * drawables, strings and animations. Each holder exposes only public static final int fields, and
 * callers read them by name instead of repeating the raw numbers. ViewIds copies its values from
 * fields of R.id, while every other holder stores literal numbers.
 */
package app.reward3;

public final class ResourceIds {
    /**
     * Both fields are assigned in the static block rather than inline, so they are not
     * compile-time constants. Java therefore cannot use them as switch case labels, and a read
     * loads this class at run time.
     */
    public static final class LayoutIds {
        public static final int layoutId1;
        public static final int layoutId2;
        
        static {     
            layoutId1 = 2131493131;
            layoutId2 = 2131493166;
        }
    }
    
    /**
     * Each field mirrors one R.id field and is copied once, when the class is first initialized.
     * Any read of these fields therefore gives the same value as the R.id field it was assigned
     * from.
     */
    public static final class ViewIds {
        public static final int viewId1;
        public static final int viewId2;
        public static final int viewId3;
        public static final int viewId4;
        public static final int viewId5;
        public static final int viewId6;
        public static final int viewId7;
        public static final int viewId8;
        public static final int viewId9;
        public static final int viewId10;
        public static final int viewId11;
        public static final int viewId12;
        public static final int viewId13;
        public static final int viewId14;
        public static final int viewId15;
        public static final int viewId16;
        public static final int viewId17;
        public static final int viewId18;
        
        static {     
            // Assignment order does not matter here because no field depends on another.
            viewId1 = R.id.editTextMessage;
            viewId2 = R.id.tv_your_stat;
            viewId3 = R.id.tv_li_five_status;
            viewId4 = R.id.form;
            viewId5 = R.id.formName;
            viewId6 = R.id.formQ1;
            viewId7 = R.id.formQ2;
            viewId8 = R.id.formQ3;
            viewId9 = R.id.formQ4;
            viewId10 = R.id.formQ5;
            viewId11 = R.id.formQ6;
            viewId12 = R.id.formQ7;
            viewId13 = R.id.layout_input;
            viewId14 = R.id.layout_your_stat;
            viewId15 = R.id.tv_msg;
            viewId16 = R.id.tv_name;
            viewId17 = R.id.tv_time;
            viewId18 = R.id.wave_view;
        }
    }
    
    /**
     * Some fields here are initialized inline and others in the static block. The inline ones,
     * such as drawableId1, are compile-time constants that javac copies into calling code. The
     * block-assigned ones, such as drawableId5, are read at run time. If the value of an inline
     * field is changed, code that uses it must be recompiled to see the new value.
     */
    public static final class DrawableIds {
        public static final int drawableId1 = 2131231187;
        public static final int drawableId2 = 2131231188;
        public static final int drawableId3 = 2131231189;
        public static final int drawableId4 = 2131231190;
        public static final int drawableId5;
        public static final int drawableId6;
        public static final int drawableId7;
        public static final int drawableId8 = 2131231633;
        public static final int drawableId9 = 2131231634;
        public static final int drawableId10 = 2131231635;
        public static final int drawableId11;
        public static final int drawableId12;
        public static final int drawableId13;
        public static final int drawableId14;
        public static final int drawableId15;
        public static final int drawableId16 = 2131231641;
        
        static {     
            // These eight fields are the blank finals declared above. Each must be assigned
            // exactly once here, or the class fails to compile.
            drawableId5 = 2131231326;
            drawableId6 = 2131231327;
            drawableId7 = 2131231328;
            drawableId11 = 2131231636;
            drawableId12 = 2131231637;
            drawableId13 = 2131231638;
            drawableId14 = 2131231639;
            drawableId15 = 2131231640;
        }
    }
    
    /**
     * Like LayoutIds, all five values are assigned in the block, so they are not compile-time
     * constants.
     */
    public static final class StringIds {
        public static final int stringId1;
        public static final int stringId2;
        public static final int stringId3;
        public static final int stringId4;
        public static final int stringId5;
        
        static {     
            stringId1 = 2131821224;
            stringId2 = 2131821225;
            stringId3 = 2131821226;
            stringId4 = 2131821227;
            stringId5 = 2131821228;
        }
    }
    
    /**
     * The three values are assigned in the static block, so reading any of them first initializes
     * this holder.
     */
    public static final class AnimIds {
        public static final int animId1;
        public static final int animId2;
        public static final int animId3;
        
        static {     
            animId1 = 2131100593;
            animId2 = 2131100594;
            animId3 = 2131100595;
        }
    }
}
