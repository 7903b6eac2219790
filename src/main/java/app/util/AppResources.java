/*
 * Holds integer identifiers as compile-time constants, sorted into eleven nested holder classes
 * named after resource kinds, with no methods and no mutable state, so callers simply read
 * qualified names such as AppResources.layout.item3. Every value has 0x7f as its top byte, and
 * each nested class uses its own second byte, rising in declaration order from 0x01 in attr to
 * 0x14 in anim. Inside a group the names run item0, item1 and on without gaps while the values
 * rise strictly with the suffix, so no two constants anywhere in the file share a value. Because
 * each field is a static final int with a literal initializer, Java compiles the value into every
 * class that reads it, and a changed value here reaches those callers only after they are
 * recompiled.
 */
package app.util;

// Resource identifiers, grouped by resource type.
public final class AppResources {
	/**
	 * Two adjacent values sharing the upper half 0x7f01; since 0x01 is the lowest group byte in
	 * the file, these are the smallest numbers defined here. The holder classes use lowercase
	 * names, which Java allows; because names are case-sensitive, a nested class such as string
	 * below does not clash with java.lang.String.
	 */
	public static final class attr {
		/**
		 * All values in the file are positive ints, since the top byte 0x7f leaves the sign bit
		 * clear; for example 0x7f01000c is 0x7f000000 + 0x1000c = 2130706432 + 65548 = 2130771980.
		 * Signed and unsigned comparisons therefore order these constants the same way.
		 */
		public static final int item0 = 0x7f01000c;
		public static final int item1 = 0x7f01000d;
	}

	/**
	 * Thirteen constants sharing the upper half 0x7f06, running from 0x7f0600fe to 0x7f0603bc. The
	 * values come in short runs separated by jumps: item0 is 0x7f0600fe, then item1 jumps to
	 * 0x7f06029b.
	 */
	public static final class layout {
		public static final int item0 = 0x7f0600fe;
		public static final int item1 = 0x7f06029b;
		public static final int item2 = 0x7f06029c;
		/**
		 * From item3 through item9 the values are consecutive, so itemN = 0x7f060374 + (N − 3);
		 * for example item6 = 0x7f060374 + 3 = 0x7f060377. The run breaks at item10, which jumps
		 * from 0x7f06037a to 0x7f060383.
		 */
		public static final int item3 = 0x7f060374;
		public static final int item4 = 0x7f060375;
		public static final int item5 = 0x7f060376;
		public static final int item6 = 0x7f060377;
		public static final int item7 = 0x7f060378;
		public static final int item8 = 0x7f060379;
		public static final int item9 = 0x7f06037a;
		public static final int item10 = 0x7f060383;
		public static final int item11 = 0x7f060384;
		/**
		 * The last layout value stands alone after a jump from item11 at 0x7f060384, and it is
		 * still larger than every earlier layout value, which keeps suffix order and value order
		 * the same.
		 */
		public static final int item12 = 0x7f0603bc;
	}

	/**
	 * Four consecutive values sharing the upper half 0x7f07, so itemN = 0x7f0705f9 + N here; item3
	 * traces to 0x7f0705f9 + 3 = 0x7f0705fc.
	 */
	public static final class string {
		public static final int item0 = 0x7f0705f9;
		public static final int item1 = 0x7f0705fa;
		public static final int item2 = 0x7f0705fb;
		public static final int item3 = 0x7f0705fc;
	}

	/**
	 * The second-largest group, with 112 constants (item0 to item111) sharing the upper half
	 * 0x7f08 and spanning 0x7f08015e to 0x7f0805e7. Reading one of these constants elsewhere does
	 * not trigger initialization of this nested class, since Java treats reads of constant
	 * variables as compiled-in values rather than field accesses.
	 */
	public static final class drawable {
		public static final int item0 = 0x7f08015e;
		/**
		 * item1 and item2 are adjacent, but 0x7f080165 is skipped before item3, so the suffix and
		 * the value do not advance in step across this cluster.
		 */
		public static final int item1 = 0x7f080163;
		public static final int item2 = 0x7f080164;
		public static final int item3 = 0x7f080166;
		public static final int item4 = 0x7f080167;
		public static final int item5 = 0x7f080168;
		public static final int item6 = 0x7f0801a9;
		public static final int item7 = 0x7f0801aa;
		public static final int item8 = 0x7f0801ab;
		public static final int item9 = 0x7f0801b4;
		public static final int item10 = 0x7f0801c9;
		public static final int item11 = 0x7f0801e7;
		public static final int item12 = 0x7f0801e8;
		public static final int item13 = 0x7f0801eb;
		public static final int item14 = 0x7f0801ec;
		public static final int item15 = 0x7f0801f9;
		public static final int item16 = 0x7f080223;
		public static final int item17 = 0x7f080224;
		public static final int item18 = 0x7f080225;
		public static final int item19 = 0x7f080245;
		public static final int item20 = 0x7f080278;
		public static final int item21 = 0x7f08027e;
		public static final int item22 = 0x7f08029e;
		public static final int item23 = 0x7f08029f;
		public static final int item24 = 0x7f0802a0;
		public static final int item25 = 0x7f0802a1;
		/**
		 * From item26 through item68 the forty-three values are consecutive: itemN = 0x7f080324 +
		 * (N − 26). For example item37 = 0x7f080324 + 11 = 0x7f08032f, and item68 = 0x7f080324 +
		 * 42 = 0x7f08034e.
		 */
		public static final int item26 = 0x7f080324;
		public static final int item27 = 0x7f080325;
		public static final int item28 = 0x7f080326;
		public static final int item29 = 0x7f080327;
		public static final int item30 = 0x7f080328;
		public static final int item31 = 0x7f080329;
		public static final int item32 = 0x7f08032a;
		public static final int item33 = 0x7f08032b;
		public static final int item34 = 0x7f08032c;
		public static final int item35 = 0x7f08032d;
		public static final int item36 = 0x7f08032e;
		public static final int item37 = 0x7f08032f;
		public static final int item38 = 0x7f080330;
		public static final int item39 = 0x7f080331;
		public static final int item40 = 0x7f080332;
		public static final int item41 = 0x7f080333;
		public static final int item42 = 0x7f080334;
		public static final int item43 = 0x7f080335;
		public static final int item44 = 0x7f080336;
		public static final int item45 = 0x7f080337;
		public static final int item46 = 0x7f080338;
		public static final int item47 = 0x7f080339;
		public static final int item48 = 0x7f08033a;
		public static final int item49 = 0x7f08033b;
		public static final int item50 = 0x7f08033c;
		public static final int item51 = 0x7f08033d;
		public static final int item52 = 0x7f08033e;
		public static final int item53 = 0x7f08033f;
		public static final int item54 = 0x7f080340;
		public static final int item55 = 0x7f080341;
		public static final int item56 = 0x7f080342;
		public static final int item57 = 0x7f080343;
		public static final int item58 = 0x7f080344;
		public static final int item59 = 0x7f080345;
		public static final int item60 = 0x7f080346;
		public static final int item61 = 0x7f080347;
		public static final int item62 = 0x7f080348;
		public static final int item63 = 0x7f080349;
		public static final int item64 = 0x7f08034a;
		public static final int item65 = 0x7f08034b;
		public static final int item66 = 0x7f08034c;
		public static final int item67 = 0x7f08034d;
		public static final int item68 = 0x7f08034e;
		/**
		 * After the long run the values step forward in irregular jumps (0x7f080359, 0x7f08035a,
		 * 0x7f080377 and onward), so no single offset formula covers item69 through item81.
		 */
		public static final int item69 = 0x7f080359;
		public static final int item70 = 0x7f08035a;
		public static final int item71 = 0x7f080377;
		public static final int item72 = 0x7f0803b6;
		public static final int item73 = 0x7f0803bf;
		public static final int item74 = 0x7f0803ed;
		public static final int item75 = 0x7f080420;
		public static final int item76 = 0x7f080551;
		public static final int item77 = 0x7f080563;
		public static final int item78 = 0x7f080564;
		public static final int item79 = 0x7f080565;
		public static final int item80 = 0x7f0805ab;
		public static final int item81 = 0x7f0805ac;
		/**
		 * item82 through item111 form the final consecutive run of thirty values: itemN =
		 * 0x7f0805ca + (N − 82). For example item100 = 0x7f0805ca + 18 = 0x7f0805dc, and the last
		 * constant, item111, is 0x7f0805ca + 29 = 0x7f0805e7.
		 */
		public static final int item82 = 0x7f0805ca;
		public static final int item83 = 0x7f0805cb;
		public static final int item84 = 0x7f0805cc;
		public static final int item85 = 0x7f0805cd;
		public static final int item86 = 0x7f0805ce;
		public static final int item87 = 0x7f0805cf;
		public static final int item88 = 0x7f0805d0;
		public static final int item89 = 0x7f0805d1;
		public static final int item90 = 0x7f0805d2;
		public static final int item91 = 0x7f0805d3;
		public static final int item92 = 0x7f0805d4;
		public static final int item93 = 0x7f0805d5;
		public static final int item94 = 0x7f0805d6;
		public static final int item95 = 0x7f0805d7;
		public static final int item96 = 0x7f0805d8;
		public static final int item97 = 0x7f0805d9;
		public static final int item98 = 0x7f0805da;
		public static final int item99 = 0x7f0805db;
		public static final int item100 = 0x7f0805dc;
		public static final int item101 = 0x7f0805dd;
		public static final int item102 = 0x7f0805de;
		public static final int item103 = 0x7f0805df;
		public static final int item104 = 0x7f0805e0;
		public static final int item105 = 0x7f0805e1;
		public static final int item106 = 0x7f0805e2;
		public static final int item107 = 0x7f0805e3;
		public static final int item108 = 0x7f0805e4;
		public static final int item109 = 0x7f0805e5;
		public static final int item110 = 0x7f0805e6;
		public static final int item111 = 0x7f0805e7;
	}

	/**
	 * The largest group, with 220 constants (item0 to item219) sharing the upper half 0x7f09 and
	 * spanning 0x7f0901ec to 0x7f090acf. As with every group here, the values are distinct, so any
	 * mix of them can serve together as case labels in one switch without a duplicate-label error.
	 */
	public static final class color {
		public static final int item0 = 0x7f0901ec;
		public static final int item1 = 0x7f0901ed;
		public static final int item2 = 0x7f09022e;
		public static final int item3 = 0x7f090263;
		public static final int item4 = 0x7f090268;
		public static final int item5 = 0x7f0902fb;
		public static final int item6 = 0x7f0902fe;
		public static final int item7 = 0x7f090302;
		public static final int item8 = 0x7f090303;
		public static final int item9 = 0x7f090304;
		public static final int item10 = 0x7f090364;
		public static final int item11 = 0x7f090390;
		public static final int item12 = 0x7f09039c;
		public static final int item13 = 0x7f09039d;
		public static final int item14 = 0x7f0903c8;
		public static final int item15 = 0x7f0903ce;
		public static final int item16 = 0x7f090404;
		public static final int item17 = 0x7f090405;
		public static final int item18 = 0x7f09040e;
		/**
		 * item19 to item21 are three adjacent values, 0x7f0906a6 to 0x7f0906a8, preceded by a
		 * large jump from item18 at 0x7f09040e.
		 */
		public static final int item19 = 0x7f0906a6;
		public static final int item20 = 0x7f0906a7;
		public static final int item21 = 0x7f0906a8;
		public static final int item22 = 0x7f09074b;
		/**
		 * These two values stand alone between runs: item22 is 0x7f09074b and item23 is
		 * 0x7f090832.
		 */
		public static final int item23 = 0x7f090832;
		public static final int item24 = 0x7f090891;
		public static final int item25 = 0x7f090892;
		public static final int item26 = 0x7f090893;
		public static final int item27 = 0x7f090894;
		public static final int item28 = 0x7f090897;
		public static final int item29 = 0x7f090899;
		public static final int item30 = 0x7f0908d3;
		public static final int item31 = 0x7f0908e1;
		public static final int item32 = 0x7f090906;
		public static final int item33 = 0x7f090907;
		public static final int item34 = 0x7f090908;
		public static final int item35 = 0x7f090911;
		public static final int item36 = 0x7f090912;
		public static final int item37 = 0x7f090959;
		public static final int item38 = 0x7f09095a;
		public static final int item39 = 0x7f09095b;
		public static final int item40 = 0x7f09095c;
		public static final int item41 = 0x7f09096d;
		/**
		 * From item42 through item217 the 176 values are consecutive, so itemN = 0x7f090971 + (N −
		 * 42). For example item100 = 0x7f090971 + 58 = 0x7f0909ab, and item217 = 0x7f090971 + 175
		 * = 0x7f090a20. The run starts after a gap of four from item41 at 0x7f09096d.
		 */
		public static final int item42 = 0x7f090971;
		public static final int item43 = 0x7f090972;
		public static final int item44 = 0x7f090973;
		public static final int item45 = 0x7f090974;
		public static final int item46 = 0x7f090975;
		public static final int item47 = 0x7f090976;
		public static final int item48 = 0x7f090977;
		public static final int item49 = 0x7f090978;
		public static final int item50 = 0x7f090979;
		public static final int item51 = 0x7f09097a;
		public static final int item52 = 0x7f09097b;
		public static final int item53 = 0x7f09097c;
		public static final int item54 = 0x7f09097d;
		public static final int item55 = 0x7f09097e;
		public static final int item56 = 0x7f09097f;
		public static final int item57 = 0x7f090980;
		public static final int item58 = 0x7f090981;
		public static final int item59 = 0x7f090982;
		public static final int item60 = 0x7f090983;
		public static final int item61 = 0x7f090984;
		public static final int item62 = 0x7f090985;
		public static final int item63 = 0x7f090986;
		public static final int item64 = 0x7f090987;
		public static final int item65 = 0x7f090988;
		public static final int item66 = 0x7f090989;
		public static final int item67 = 0x7f09098a;
		public static final int item68 = 0x7f09098b;
		public static final int item69 = 0x7f09098c;
		public static final int item70 = 0x7f09098d;
		public static final int item71 = 0x7f09098e;
		public static final int item72 = 0x7f09098f;
		public static final int item73 = 0x7f090990;
		public static final int item74 = 0x7f090991;
		public static final int item75 = 0x7f090992;
		public static final int item76 = 0x7f090993;
		public static final int item77 = 0x7f090994;
		public static final int item78 = 0x7f090995;
		public static final int item79 = 0x7f090996;
		public static final int item80 = 0x7f090997;
		public static final int item81 = 0x7f090998;
		public static final int item82 = 0x7f090999;
		public static final int item83 = 0x7f09099a;
		public static final int item84 = 0x7f09099b;
		public static final int item85 = 0x7f09099c;
		public static final int item86 = 0x7f09099d;
		public static final int item87 = 0x7f09099e;
		public static final int item88 = 0x7f09099f;
		public static final int item89 = 0x7f0909a0;
		public static final int item90 = 0x7f0909a1;
		public static final int item91 = 0x7f0909a2;
		public static final int item92 = 0x7f0909a3;
		public static final int item93 = 0x7f0909a4;
		public static final int item94 = 0x7f0909a5;
		public static final int item95 = 0x7f0909a6;
		public static final int item96 = 0x7f0909a7;
		public static final int item97 = 0x7f0909a8;
		public static final int item98 = 0x7f0909a9;
		public static final int item99 = 0x7f0909aa;
		public static final int item100 = 0x7f0909ab;
		public static final int item101 = 0x7f0909ac;
		public static final int item102 = 0x7f0909ad;
		public static final int item103 = 0x7f0909ae;
		public static final int item104 = 0x7f0909af;
		public static final int item105 = 0x7f0909b0;
		public static final int item106 = 0x7f0909b1;
		public static final int item107 = 0x7f0909b2;
		public static final int item108 = 0x7f0909b3;
		public static final int item109 = 0x7f0909b4;
		public static final int item110 = 0x7f0909b5;
		public static final int item111 = 0x7f0909b6;
		public static final int item112 = 0x7f0909b7;
		public static final int item113 = 0x7f0909b8;
		public static final int item114 = 0x7f0909b9;
		public static final int item115 = 0x7f0909ba;
		public static final int item116 = 0x7f0909bb;
		public static final int item117 = 0x7f0909bc;
		public static final int item118 = 0x7f0909bd;
		public static final int item119 = 0x7f0909be;
		public static final int item120 = 0x7f0909bf;
		public static final int item121 = 0x7f0909c0;
		public static final int item122 = 0x7f0909c1;
		public static final int item123 = 0x7f0909c2;
		public static final int item124 = 0x7f0909c3;
		public static final int item125 = 0x7f0909c4;
		public static final int item126 = 0x7f0909c5;
		public static final int item127 = 0x7f0909c6;
		public static final int item128 = 0x7f0909c7;
		public static final int item129 = 0x7f0909c8;
		public static final int item130 = 0x7f0909c9;
		public static final int item131 = 0x7f0909ca;
		public static final int item132 = 0x7f0909cb;
		public static final int item133 = 0x7f0909cc;
		public static final int item134 = 0x7f0909cd;
		public static final int item135 = 0x7f0909ce;
		public static final int item136 = 0x7f0909cf;
		public static final int item137 = 0x7f0909d0;
		public static final int item138 = 0x7f0909d1;
		public static final int item139 = 0x7f0909d2;
		public static final int item140 = 0x7f0909d3;
		public static final int item141 = 0x7f0909d4;
		public static final int item142 = 0x7f0909d5;
		public static final int item143 = 0x7f0909d6;
		public static final int item144 = 0x7f0909d7;
		public static final int item145 = 0x7f0909d8;
		public static final int item146 = 0x7f0909d9;
		public static final int item147 = 0x7f0909da;
		public static final int item148 = 0x7f0909db;
		public static final int item149 = 0x7f0909dc;
		public static final int item150 = 0x7f0909dd;
		public static final int item151 = 0x7f0909de;
		public static final int item152 = 0x7f0909df;
		public static final int item153 = 0x7f0909e0;
		public static final int item154 = 0x7f0909e1;
		public static final int item155 = 0x7f0909e2;
		public static final int item156 = 0x7f0909e3;
		public static final int item157 = 0x7f0909e4;
		public static final int item158 = 0x7f0909e5;
		public static final int item159 = 0x7f0909e6;
		public static final int item160 = 0x7f0909e7;
		public static final int item161 = 0x7f0909e8;
		public static final int item162 = 0x7f0909e9;
		public static final int item163 = 0x7f0909ea;
		public static final int item164 = 0x7f0909eb;
		public static final int item165 = 0x7f0909ec;
		public static final int item166 = 0x7f0909ed;
		public static final int item167 = 0x7f0909ee;
		public static final int item168 = 0x7f0909ef;
		public static final int item169 = 0x7f0909f0;
		public static final int item170 = 0x7f0909f1;
		public static final int item171 = 0x7f0909f2;
		public static final int item172 = 0x7f0909f3;
		public static final int item173 = 0x7f0909f4;
		public static final int item174 = 0x7f0909f5;
		public static final int item175 = 0x7f0909f6;
		public static final int item176 = 0x7f0909f7;
		public static final int item177 = 0x7f0909f8;
		public static final int item178 = 0x7f0909f9;
		public static final int item179 = 0x7f0909fa;
		public static final int item180 = 0x7f0909fb;
		public static final int item181 = 0x7f0909fc;
		public static final int item182 = 0x7f0909fd;
		public static final int item183 = 0x7f0909fe;
		public static final int item184 = 0x7f0909ff;
		public static final int item185 = 0x7f090a00;
		public static final int item186 = 0x7f090a01;
		public static final int item187 = 0x7f090a02;
		public static final int item188 = 0x7f090a03;
		public static final int item189 = 0x7f090a04;
		public static final int item190 = 0x7f090a05;
		public static final int item191 = 0x7f090a06;
		public static final int item192 = 0x7f090a07;
		public static final int item193 = 0x7f090a08;
		public static final int item194 = 0x7f090a09;
		public static final int item195 = 0x7f090a0a;
		public static final int item196 = 0x7f090a0b;
		public static final int item197 = 0x7f090a0c;
		public static final int item198 = 0x7f090a0d;
		public static final int item199 = 0x7f090a0e;
		public static final int item200 = 0x7f090a0f;
		public static final int item201 = 0x7f090a10;
		public static final int item202 = 0x7f090a11;
		public static final int item203 = 0x7f090a12;
		public static final int item204 = 0x7f090a13;
		public static final int item205 = 0x7f090a14;
		public static final int item206 = 0x7f090a15;
		public static final int item207 = 0x7f090a16;
		public static final int item208 = 0x7f090a17;
		public static final int item209 = 0x7f090a18;
		public static final int item210 = 0x7f090a19;
		public static final int item211 = 0x7f090a1a;
		public static final int item212 = 0x7f090a1b;
		public static final int item213 = 0x7f090a1c;
		public static final int item214 = 0x7f090a1d;
		public static final int item215 = 0x7f090a1e;
		public static final int item216 = 0x7f090a1f;
		public static final int item217 = 0x7f090a20;
		/**
		 * The last two colour values sit apart from the long run, at 0x7f090a9e and 0x7f090acf.
		 * They still exceed item217, so value order keeps following suffix order to the end of the
		 * group.
		 */
		public static final int item218 = 0x7f090a9e;
		public static final int item219 = 0x7f090acf;
	}

	/**
	 * 188 constants (item0 to item187) sharing the upper half 0x7f0c and spanning 0x7f0c001f to
	 * 0x7f0c02fa. The first eleven values are spread out with gaps.
	 */
	public static final class dimen {
		public static final int item0 = 0x7f0c001f;
		public static final int item1 = 0x7f0c0023;
		public static final int item2 = 0x7f0c0026;
		public static final int item3 = 0x7f0c0027;
		public static final int item4 = 0x7f0c0036;
		public static final int item5 = 0x7f0c00c6;
		public static final int item6 = 0x7f0c00c7;
		public static final int item7 = 0x7f0c00e7;
		public static final int item8 = 0x7f0c0105;
		public static final int item9 = 0x7f0c010f;
		public static final int item10 = 0x7f0c01da;
		public static final int item11 = 0x7f0c0244;
		/**
		 * From item12 through item187 the 176 values are consecutive: itemN = 0x7f0c024b + (N −
		 * 12). For example item100 = 0x7f0c024b + 88 = 0x7f0c02a3, and item187 = 0x7f0c024b + 175
		 * = 0x7f0c02fa. Just before the run, item11 at 0x7f0c0244 is followed by a jump of seven.
		 */
		public static final int item12 = 0x7f0c024b;
		public static final int item13 = 0x7f0c024c;
		public static final int item14 = 0x7f0c024d;
		public static final int item15 = 0x7f0c024e;
		public static final int item16 = 0x7f0c024f;
		public static final int item17 = 0x7f0c0250;
		public static final int item18 = 0x7f0c0251;
		public static final int item19 = 0x7f0c0252;
		public static final int item20 = 0x7f0c0253;
		public static final int item21 = 0x7f0c0254;
		public static final int item22 = 0x7f0c0255;
		public static final int item23 = 0x7f0c0256;
		public static final int item24 = 0x7f0c0257;
		public static final int item25 = 0x7f0c0258;
		public static final int item26 = 0x7f0c0259;
		public static final int item27 = 0x7f0c025a;
		public static final int item28 = 0x7f0c025b;
		public static final int item29 = 0x7f0c025c;
		public static final int item30 = 0x7f0c025d;
		public static final int item31 = 0x7f0c025e;
		public static final int item32 = 0x7f0c025f;
		public static final int item33 = 0x7f0c0260;
		public static final int item34 = 0x7f0c0261;
		public static final int item35 = 0x7f0c0262;
		public static final int item36 = 0x7f0c0263;
		public static final int item37 = 0x7f0c0264;
		public static final int item38 = 0x7f0c0265;
		public static final int item39 = 0x7f0c0266;
		public static final int item40 = 0x7f0c0267;
		public static final int item41 = 0x7f0c0268;
		public static final int item42 = 0x7f0c0269;
		public static final int item43 = 0x7f0c026a;
		public static final int item44 = 0x7f0c026b;
		public static final int item45 = 0x7f0c026c;
		public static final int item46 = 0x7f0c026d;
		public static final int item47 = 0x7f0c026e;
		public static final int item48 = 0x7f0c026f;
		public static final int item49 = 0x7f0c0270;
		public static final int item50 = 0x7f0c0271;
		public static final int item51 = 0x7f0c0272;
		public static final int item52 = 0x7f0c0273;
		public static final int item53 = 0x7f0c0274;
		public static final int item54 = 0x7f0c0275;
		public static final int item55 = 0x7f0c0276;
		public static final int item56 = 0x7f0c0277;
		public static final int item57 = 0x7f0c0278;
		public static final int item58 = 0x7f0c0279;
		public static final int item59 = 0x7f0c027a;
		public static final int item60 = 0x7f0c027b;
		public static final int item61 = 0x7f0c027c;
		public static final int item62 = 0x7f0c027d;
		public static final int item63 = 0x7f0c027e;
		public static final int item64 = 0x7f0c027f;
		public static final int item65 = 0x7f0c0280;
		public static final int item66 = 0x7f0c0281;
		public static final int item67 = 0x7f0c0282;
		public static final int item68 = 0x7f0c0283;
		public static final int item69 = 0x7f0c0284;
		public static final int item70 = 0x7f0c0285;
		public static final int item71 = 0x7f0c0286;
		public static final int item72 = 0x7f0c0287;
		public static final int item73 = 0x7f0c0288;
		public static final int item74 = 0x7f0c0289;
		public static final int item75 = 0x7f0c028a;
		public static final int item76 = 0x7f0c028b;
		public static final int item77 = 0x7f0c028c;
		public static final int item78 = 0x7f0c028d;
		public static final int item79 = 0x7f0c028e;
		public static final int item80 = 0x7f0c028f;
		public static final int item81 = 0x7f0c0290;
		public static final int item82 = 0x7f0c0291;
		public static final int item83 = 0x7f0c0292;
		public static final int item84 = 0x7f0c0293;
		public static final int item85 = 0x7f0c0294;
		public static final int item86 = 0x7f0c0295;
		public static final int item87 = 0x7f0c0296;
		public static final int item88 = 0x7f0c0297;
		public static final int item89 = 0x7f0c0298;
		public static final int item90 = 0x7f0c0299;
		public static final int item91 = 0x7f0c029a;
		public static final int item92 = 0x7f0c029b;
		public static final int item93 = 0x7f0c029c;
		public static final int item94 = 0x7f0c029d;
		public static final int item95 = 0x7f0c029e;
		public static final int item96 = 0x7f0c029f;
		public static final int item97 = 0x7f0c02a0;
		public static final int item98 = 0x7f0c02a1;
		public static final int item99 = 0x7f0c02a2;
		public static final int item100 = 0x7f0c02a3;
		public static final int item101 = 0x7f0c02a4;
		public static final int item102 = 0x7f0c02a5;
		public static final int item103 = 0x7f0c02a6;
		public static final int item104 = 0x7f0c02a7;
		public static final int item105 = 0x7f0c02a8;
		public static final int item106 = 0x7f0c02a9;
		public static final int item107 = 0x7f0c02aa;
		public static final int item108 = 0x7f0c02ab;
		public static final int item109 = 0x7f0c02ac;
		public static final int item110 = 0x7f0c02ad;
		public static final int item111 = 0x7f0c02ae;
		public static final int item112 = 0x7f0c02af;
		public static final int item113 = 0x7f0c02b0;
		public static final int item114 = 0x7f0c02b1;
		public static final int item115 = 0x7f0c02b2;
		public static final int item116 = 0x7f0c02b3;
		public static final int item117 = 0x7f0c02b4;
		public static final int item118 = 0x7f0c02b5;
		public static final int item119 = 0x7f0c02b6;
		public static final int item120 = 0x7f0c02b7;
		public static final int item121 = 0x7f0c02b8;
		public static final int item122 = 0x7f0c02b9;
		public static final int item123 = 0x7f0c02ba;
		public static final int item124 = 0x7f0c02bb;
		public static final int item125 = 0x7f0c02bc;
		public static final int item126 = 0x7f0c02bd;
		public static final int item127 = 0x7f0c02be;
		public static final int item128 = 0x7f0c02bf;
		public static final int item129 = 0x7f0c02c0;
		public static final int item130 = 0x7f0c02c1;
		public static final int item131 = 0x7f0c02c2;
		public static final int item132 = 0x7f0c02c3;
		public static final int item133 = 0x7f0c02c4;
		public static final int item134 = 0x7f0c02c5;
		public static final int item135 = 0x7f0c02c6;
		public static final int item136 = 0x7f0c02c7;
		public static final int item137 = 0x7f0c02c8;
		public static final int item138 = 0x7f0c02c9;
		public static final int item139 = 0x7f0c02ca;
		public static final int item140 = 0x7f0c02cb;
		public static final int item141 = 0x7f0c02cc;
		public static final int item142 = 0x7f0c02cd;
		public static final int item143 = 0x7f0c02ce;
		public static final int item144 = 0x7f0c02cf;
		public static final int item145 = 0x7f0c02d0;
		public static final int item146 = 0x7f0c02d1;
		public static final int item147 = 0x7f0c02d2;
		public static final int item148 = 0x7f0c02d3;
		public static final int item149 = 0x7f0c02d4;
		public static final int item150 = 0x7f0c02d5;
		public static final int item151 = 0x7f0c02d6;
		public static final int item152 = 0x7f0c02d7;
		public static final int item153 = 0x7f0c02d8;
		public static final int item154 = 0x7f0c02d9;
		public static final int item155 = 0x7f0c02da;
		public static final int item156 = 0x7f0c02db;
		public static final int item157 = 0x7f0c02dc;
		public static final int item158 = 0x7f0c02dd;
		public static final int item159 = 0x7f0c02de;
		public static final int item160 = 0x7f0c02df;
		public static final int item161 = 0x7f0c02e0;
		public static final int item162 = 0x7f0c02e1;
		public static final int item163 = 0x7f0c02e2;
		public static final int item164 = 0x7f0c02e3;
		public static final int item165 = 0x7f0c02e4;
		public static final int item166 = 0x7f0c02e5;
		public static final int item167 = 0x7f0c02e6;
		public static final int item168 = 0x7f0c02e7;
		public static final int item169 = 0x7f0c02e8;
		public static final int item170 = 0x7f0c02e9;
		public static final int item171 = 0x7f0c02ea;
		public static final int item172 = 0x7f0c02eb;
		public static final int item173 = 0x7f0c02ec;
		public static final int item174 = 0x7f0c02ed;
		public static final int item175 = 0x7f0c02ee;
		public static final int item176 = 0x7f0c02ef;
		public static final int item177 = 0x7f0c02f0;
		public static final int item178 = 0x7f0c02f1;
		public static final int item179 = 0x7f0c02f2;
		public static final int item180 = 0x7f0c02f3;
		public static final int item181 = 0x7f0c02f4;
		public static final int item182 = 0x7f0c02f5;
		public static final int item183 = 0x7f0c02f6;
		public static final int item184 = 0x7f0c02f7;
		public static final int item185 = 0x7f0c02f8;
		public static final int item186 = 0x7f0c02f9;
		public static final int item187 = 0x7f0c02fa;
	}

	/**
	 * raw and bool each hold a single constant whose lower 16 bits are zero, with group bytes 0x0e
	 * and 0x10 respectively.
	 */
	public static final class raw {
		public static final int item0 = 0x7f0e0000;
	}

	public static final class bool {
		public static final int item0 = 0x7f100000;
	}

	/**
	 * 145 constants (item0 to item144) sharing the upper half 0x7f11, spanning 0x7f110031 to
	 * 0x7f1103a7 in several dense runs.
	 */
	public static final class id {
		/**
		 * item0 through item10 are consecutive, so itemN = 0x7f110031 + N here; item10 traces to
		 * 0x7f110031 + 10 = 0x7f11003b.
		 */
		public static final int item0 = 0x7f110031;
		public static final int item1 = 0x7f110032;
		public static final int item2 = 0x7f110033;
		public static final int item3 = 0x7f110034;
		public static final int item4 = 0x7f110035;
		public static final int item5 = 0x7f110036;
		public static final int item6 = 0x7f110037;
		public static final int item7 = 0x7f110038;
		public static final int item8 = 0x7f110039;
		public static final int item9 = 0x7f11003a;
		public static final int item10 = 0x7f11003b;
		/**
		 * item11 stands alone at 0x7f1100c9, and then item12 through item19 run consecutively from
		 * 0x7f1100d5 to 0x7f1100dc, giving itemN = 0x7f1100d5 + (N − 12) inside that run.
		 */
		public static final int item11 = 0x7f1100c9;
		public static final int item12 = 0x7f1100d5;
		public static final int item13 = 0x7f1100d6;
		public static final int item14 = 0x7f1100d7;
		public static final int item15 = 0x7f1100d8;
		public static final int item16 = 0x7f1100d9;
		public static final int item17 = 0x7f1100da;
		public static final int item18 = 0x7f1100db;
		public static final int item19 = 0x7f1100dc;
		public static final int item20 = 0x7f110168;
		public static final int item21 = 0x7f110169;
		public static final int item22 = 0x7f11016a;
		public static final int item23 = 0x7f11016b;
		/**
		 * item24 through item59 form a run of thirty-six values: itemN = 0x7f11018f + (N − 24), so
		 * item59 = 0x7f11018f + 35 = 0x7f1101b2. item20 to item23 before it form a separate run of
		 * four from 0x7f110168.
		 */
		public static final int item24 = 0x7f11018f;
		public static final int item25 = 0x7f110190;
		public static final int item26 = 0x7f110191;
		public static final int item27 = 0x7f110192;
		public static final int item28 = 0x7f110193;
		public static final int item29 = 0x7f110194;
		public static final int item30 = 0x7f110195;
		public static final int item31 = 0x7f110196;
		public static final int item32 = 0x7f110197;
		public static final int item33 = 0x7f110198;
		public static final int item34 = 0x7f110199;
		public static final int item35 = 0x7f11019a;
		public static final int item36 = 0x7f11019b;
		public static final int item37 = 0x7f11019c;
		public static final int item38 = 0x7f11019d;
		public static final int item39 = 0x7f11019e;
		public static final int item40 = 0x7f11019f;
		public static final int item41 = 0x7f1101a0;
		public static final int item42 = 0x7f1101a1;
		public static final int item43 = 0x7f1101a2;
		public static final int item44 = 0x7f1101a3;
		public static final int item45 = 0x7f1101a4;
		public static final int item46 = 0x7f1101a5;
		public static final int item47 = 0x7f1101a6;
		public static final int item48 = 0x7f1101a7;
		public static final int item49 = 0x7f1101a8;
		public static final int item50 = 0x7f1101a9;
		public static final int item51 = 0x7f1101aa;
		public static final int item52 = 0x7f1101ab;
		public static final int item53 = 0x7f1101ac;
		public static final int item54 = 0x7f1101ad;
		public static final int item55 = 0x7f1101ae;
		public static final int item56 = 0x7f1101af;
		public static final int item57 = 0x7f1101b0;
		public static final int item58 = 0x7f1101b1;
		public static final int item59 = 0x7f1101b2;
		public static final int item60 = 0x7f11024a;
		public static final int item61 = 0x7f11024b;
		/**
		 * Between item61 at 0x7f11024b and item62 at 0x7f11024d the value 0x7f11024c is skipped,
		 * so within item60 to item64 the suffix and the value differ by one more after that point.
		 */
		public static final int item62 = 0x7f11024d;
		public static final int item63 = 0x7f11024e;
		public static final int item64 = 0x7f11024f;
		public static final int item65 = 0x7f1102e5;
		public static final int item66 = 0x7f1102e6;
		public static final int item67 = 0x7f110324;
		public static final int item68 = 0x7f11032e;
		/**
		 * item69 through item144 are seventy-six consecutive values: itemN = 0x7f11035c + (N −
		 * 69). For example item100 = 0x7f11035c + 31 = 0x7f11037b, and item144 = 0x7f11035c + 75 =
		 * 0x7f1103a7.
		 */
		public static final int item69 = 0x7f11035c;
		public static final int item70 = 0x7f11035d;
		public static final int item71 = 0x7f11035e;
		public static final int item72 = 0x7f11035f;
		public static final int item73 = 0x7f110360;
		public static final int item74 = 0x7f110361;
		public static final int item75 = 0x7f110362;
		public static final int item76 = 0x7f110363;
		public static final int item77 = 0x7f110364;
		public static final int item78 = 0x7f110365;
		public static final int item79 = 0x7f110366;
		public static final int item80 = 0x7f110367;
		public static final int item81 = 0x7f110368;
		public static final int item82 = 0x7f110369;
		public static final int item83 = 0x7f11036a;
		public static final int item84 = 0x7f11036b;
		public static final int item85 = 0x7f11036c;
		public static final int item86 = 0x7f11036d;
		public static final int item87 = 0x7f11036e;
		public static final int item88 = 0x7f11036f;
		public static final int item89 = 0x7f110370;
		public static final int item90 = 0x7f110371;
		public static final int item91 = 0x7f110372;
		public static final int item92 = 0x7f110373;
		public static final int item93 = 0x7f110374;
		public static final int item94 = 0x7f110375;
		public static final int item95 = 0x7f110376;
		public static final int item96 = 0x7f110377;
		public static final int item97 = 0x7f110378;
		public static final int item98 = 0x7f110379;
		public static final int item99 = 0x7f11037a;
		public static final int item100 = 0x7f11037b;
		public static final int item101 = 0x7f11037c;
		public static final int item102 = 0x7f11037d;
		public static final int item103 = 0x7f11037e;
		public static final int item104 = 0x7f11037f;
		public static final int item105 = 0x7f110380;
		public static final int item106 = 0x7f110381;
		public static final int item107 = 0x7f110382;
		public static final int item108 = 0x7f110383;
		public static final int item109 = 0x7f110384;
		public static final int item110 = 0x7f110385;
		public static final int item111 = 0x7f110386;
		public static final int item112 = 0x7f110387;
		public static final int item113 = 0x7f110388;
		public static final int item114 = 0x7f110389;
		public static final int item115 = 0x7f11038a;
		public static final int item116 = 0x7f11038b;
		public static final int item117 = 0x7f11038c;
		public static final int item118 = 0x7f11038d;
		public static final int item119 = 0x7f11038e;
		public static final int item120 = 0x7f11038f;
		public static final int item121 = 0x7f110390;
		public static final int item122 = 0x7f110391;
		public static final int item123 = 0x7f110392;
		public static final int item124 = 0x7f110393;
		public static final int item125 = 0x7f110394;
		public static final int item126 = 0x7f110395;
		public static final int item127 = 0x7f110396;
		public static final int item128 = 0x7f110397;
		public static final int item129 = 0x7f110398;
		public static final int item130 = 0x7f110399;
		public static final int item131 = 0x7f11039a;
		public static final int item132 = 0x7f11039b;
		public static final int item133 = 0x7f11039c;
		public static final int item134 = 0x7f11039d;
		public static final int item135 = 0x7f11039e;
		public static final int item136 = 0x7f11039f;
		public static final int item137 = 0x7f1103a0;
		public static final int item138 = 0x7f1103a1;
		public static final int item139 = 0x7f1103a2;
		public static final int item140 = 0x7f1103a3;
		public static final int item141 = 0x7f1103a4;
		public static final int item142 = 0x7f1103a5;
		public static final int item143 = 0x7f1103a6;
		public static final int item144 = 0x7f1103a7;
	}

	/**
	 * Six constants sharing the upper half 0x7f12. item1 through item4 are consecutive from
	 * 0x7f12028c to 0x7f12028f, and item5 skips 0x7f120290 to land on 0x7f120291.
	 */
	public static final class menu {
		public static final int item0 = 0x7f120121;
		public static final int item1 = 0x7f12028c;
		public static final int item2 = 0x7f12028d;
		public static final int item3 = 0x7f12028e;
		public static final int item4 = 0x7f12028f;
		public static final int item5 = 0x7f120291;
	}

	/**
	 * Two constants with the highest group byte, 0x14, so item1 at 0x7f140006 is the largest value
	 * in the file. The two are not adjacent, because 0x7f140005 is skipped between them.
	 */
	public static final class anim {
		public static final int item0 = 0x7f140004;
		public static final int item1 = 0x7f140006;
	}
}
