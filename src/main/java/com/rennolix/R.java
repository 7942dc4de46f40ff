package com.rennolix;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int alpha=0x7f020000;
        public static final int altbant=0x7f020001;
        public static final int anim1=0x7f020002;
        public static final int anim10=0x7f020003;
        public static final int anim11=0x7f020004;
        public static final int anim12=0x7f020005;
        public static final int anim13=0x7f020006;
        public static final int anim14=0x7f020007;
        public static final int anim15=0x7f020008;
        public static final int anim16=0x7f020009;
        public static final int anim17=0x7f02000a;
        public static final int anim18=0x7f02000b;
        public static final int anim19=0x7f02000c;
        public static final int anim2=0x7f02000d;
        public static final int anim20=0x7f02000e;
        public static final int anim3=0x7f02000f;
        public static final int anim4=0x7f020010;
        public static final int anim5=0x7f020011;
        public static final int anim6=0x7f020012;
        public static final int anim7=0x7f020013;
        public static final int anim8=0x7f020014;
        public static final int anim9=0x7f020015;
        public static final int background=0x7f020016;
        public static final int background2=0x7f020017;
        public static final int ball=0x7f020018;
        public static final int chip1=0x7f020019;
        public static final int chip10=0x7f02001a;
        public static final int chip100=0x7f02001b;
        public static final int chip25=0x7f02001c;
        public static final int chip250=0x7f02001d;
        public static final int chip5=0x7f02001e;
        public static final int chip50=0x7f02001f;
        public static final int chip75=0x7f020020;
        public static final int clear=0x7f020021;
        public static final int clearon=0x7f020022;
        public static final int coldnum=0x7f020023;
        public static final int cont=0x7f020024;
        public static final int conton=0x7f020025;
        public static final int gamename=0x7f020026;
        public static final int gameover=0x7f020027;
        public static final int hotcold=0x7f020028;
        public static final int icon=0x7f020029;
        public static final int item1=0x7f02002a;
        public static final int item1sold=0x7f02002b;
        public static final int item2=0x7f02002c;
        public static final int item2sold=0x7f02002d;
        public static final int item3=0x7f02002e;
        public static final int item3sold=0x7f02002f;
        public static final int item4=0x7f020030;
        public static final int item4sold=0x7f020031;
        public static final int item5=0x7f020032;
        public static final int item5sold=0x7f020033;
        public static final int jb=0x7f020034;
        public static final int jb2=0x7f020035;
        public static final int kayan=0x7f020036;
        public static final int kayan2=0x7f020037;
        public static final int komsuzemin=0x7f020038;
        public static final int lastnum=0x7f020039;
        public static final int lsz=0x7f02003a;
        public static final int luckyshop=0x7f02003b;
        public static final int luckyshopon=0x7f02003c;
        public static final int menu=0x7f02003d;
        public static final int menuon=0x7f02003e;
        public static final int moregames=0x7f02003f;
        public static final int moregameson=0x7f020040;
        public static final int newgame=0x7f020041;
        public static final int newgameon=0x7f020042;
        public static final int nomorebets=0x7f020043;
        public static final int placeyourbets=0x7f020044;
        public static final int pnts=0x7f020045;
        public static final int quit=0x7f020046;
        public static final int quiton=0x7f020047;
        public static final int spin=0x7f020048;
        public static final int spinon=0x7f020049;
        public static final int tablemain=0x7f02004a;
        public static final int toppanel=0x7f02004b;
        public static final int undo=0x7f02004c;
        public static final int undoon=0x7f02004d;
        public static final int youlost=0x7f02004e;
        public static final int youwin=0x7f02004f;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int cheers=0x7f040000;
        public static final int chips=0x7f040001;
        public static final int kaching=0x7f040002;
        public static final int rulet=0x7f040003;
        public static final int uhoh=0x7f040004;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
    }
}
