/*
 * Holds fixed tables of integer ids and the int constants used as positions in them. There are no
 * methods, so every use is a caller reading one slot of a styleable array at one of the index
 * constants. An index therefore means something only with the array it goes with, because the same
 * id sits at different positions in different arrays. Each constant is a static final int with a
 * literal value, so code that reads it takes the value in at build time and must be rebuilt when
 * the value changes.
 */
package ids;

// Attribute resource id arrays and the index constants that point into them.
public final class ResourceIdTables {
    /**
     * constA, constB and constC hold 1, 2 and 3. constI through constX hold 0 through 15. Each
     * constI0 to constX0 holds the same value as its unsuffixed partner, for example constM0 =
     * constM = 4.
     */
    public static final int constA = 1;
    public static final int constB = 2;
    /**
     * constB0 and constB1 both hold 0, constC0 and constC1 both hold 1, and constD0 and constD1
     * both hold 2. A value alone therefore cannot tell such constants apart.
     */
    public static final int constB0 = 0;
    public static final int constB1 = 0;
    public static final int constC = 3;
    public static final int constC0 = 1;
    public static final int constC1 = 1;
    public static final int constD0 = 2;
    public static final int constD1 = 2;
    public static final int constI = 0;
    public static final int constI0 = 0;
    public static final int constJ = 1;
    public static final int constJ0 = 1;
    public static final int constK = 2;
    public static final int constK0 = 2;
    /**
     * The names ending in 1 from constK1 to constT1 run from 0 to 9 in steps of one.
     */
    public static final int constK1 = 0;
    public static final int constL = 3;
    public static final int constL0 = 3;
    public static final int constL1 = 1;
    public static final int constM = 4;
    public static final int constM0 = 4;
    public static final int constM1 = 2;
    public static final int constN = 5;
    public static final int constN0 = 5;
    public static final int constN1 = 3;
    public static final int constO = 6;
    public static final int constO0 = 6;
    public static final int constO1 = 4;
    public static final int constP = 7;
    public static final int constP0 = 7;
    public static final int constP1 = 5;
    public static final int constQ = 8;
    public static final int constQ0 = 8;
    public static final int constQ1 = 6;
    public static final int constR = 9;
    public static final int constR0 = 9;
    public static final int constR1 = 7;
    public static final int constS = 10;
    public static final int constS0 = 10;
    public static final int constS1 = 8;
    public static final int constT = 11;
    public static final int constT0 = 11;
    public static final int constT1 = 9;
    public static final int constU = 12;
    public static final int constU0 = 12;
    /**
     * This series skips 10: constT1 is 9 and constU1 resumes at 11. It then runs on to constX1 =
     * 14, constY1 = 15 and constZ1 = 16.
     */
    public static final int constU1 = 11;
    public static final int constV = 13;
    public static final int constV0 = 13;
    public static final int constV1 = 12;
    public static final int constW = 14;
    public static final int constW0 = 14;
    public static final int constW1 = 13;
    public static final int constX = 15;
    public static final int constX0 = 15;
    public static final int constX1 = 14;
    public static final int constY1 = 15;
    /**
     * constZ holds 0, not a value following constX = 15. Go by each literal value, not by letter
     * order.
     */
    public static final int constZ = 0;
    public static final int constZ1 = 16;
    public static final int constA0Lower = 1;
    /**
     * constA2 through constK2Lower continue from constZ1 = 16 as 17 through 27. constK2Lower = 27
     * is the largest value in the class.
     */
    public static final int constA2 = 17;
    public static final int constB2 = 18;
    public static final int constC2 = 19;
    public static final int constD2 = 20;
    /**
     * constE1, constF1, constG1, constH1 and then constI1Lower to constP1Lower run from 0 to 11.
     */
    public static final int constE1 = 0;
    public static final int constE2 = 21;
    public static final int constF1 = 1;
    public static final int constF2 = 22;
    public static final int constG1 = 2;
    public static final int constG2 = 23;
    /**
     * constHLower through constMLower run from 0 to 5.
     */
    public static final int constHLower = 0;
    public static final int constH1 = 3;
    public static final int constH2 = 24;
    public static final int constILower = 1;
    /**
     * constI0Lower through constU0Lower run from 0 to 12. The lowercase-0 names hold the same
     * value across several parallel series: constL0Lower = 3 while constL1Lower = 7.
     */
    public static final int constI0Lower = 0;
    public static final int constI1Lower = 4;
    public static final int constI2Lower = 25;
    public static final int constJLower = 2;
    public static final int constJ0Lower = 1;
    public static final int constJ1Lower = 5;
    public static final int constJ2Lower = 26;
    public static final int constKLower = 3;
    public static final int constK0Lower = 2;
    public static final int constK1Lower = 6;
    public static final int constK2Lower = 27;
    public static final int constLLower = 4;
    public static final int constL0Lower = 3;
    public static final int constL1Lower = 7;
    public static final int constMLower = 5;
    public static final int constM0Lower = 4;
    public static final int constM1Lower = 8;
    /**
     * constM2Lower, constN2Lower and constO2Lower hold 0, 1 and 2.
     */
    public static final int constM2Lower = 0;
    public static final int constN0Lower = 5;
    public static final int constN1Lower = 9;
    public static final int constN2Lower = 1;
    public static final int constO0Lower = 6;
    public static final int constO1Lower = 10;
    public static final int constO2Lower = 2;
    public static final int constPLower = 0;
    public static final int constP0Lower = 7;
    public static final int constP1Lower = 11;
    public static final int constQLower = 1;
    public static final int constQ0Lower = 8;
    public static final int constR0Lower = 9;
    public static final int constS0Lower = 10;
    public static final int constT0Lower = 11;
    public static final int constU0Lower = 12;
    /**
     * These four all hold 0. Position 0 exists in every array below, because none of them is
     * empty.
     */
    public static final int constV1Lower = 0;
    public static final int constW0Lower = 0;
    public static final int constX1Lower = 0;
    public static final int constZLower = 0;

    /**
     * Has 29 ids in ascending order at positions 0 to 28. Every constant in the class, up to 27,
     * is in range here. For example, 2130968780 is at position 12.
     */
    public static final int[] styleableA = {
        2130968630,
        2130968631,
        2130968632,
        2130968736,
        2130968737,
        2130968738,
        2130968739,
        2130968740,
        2130968741,
        2130968755,
        2130968760,
        2130968761,
        2130968780,
        2130968824,
        2130968829,
        2130968834,
        2130968835,
        2130968837,
        2130968849,
        2130968859,
        2130968948,
        2130968977,
        2130968995,
        2130968999,
        2130969000,
        2130969049,
        2130969052,
        2130969122,
        2130969132
    };

    /**
     * Has a single entry, so only index 0 is valid. Reading it at constA = 1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] styleableB = {
        16842931
    };

    /**
     * Its one id, 16843071, also opens styleableUpperE at position 0.
     */
    public static final int[] styleableC = {
        16843071
    };

    /**
     * Its first two ids and its last id match positions 0, 1 and 28 of styleableA. Here they sit
     * at 0, 1 and 5.
     */
    public static final int[] styleableD = {
        2130968630,
        2130968631,
        2130968713,
        2130968824,
        2130969052,
        2130969132
    };

    public static final int[] styleableE = {
        2130968786,
        2130968850
    };

    /**
     * Has eight ids in ascending order, so valid indexes are 0 to 7.
     */
    public static final int[] styleableF = {
        16842994,
        2130968666,
        2130968667,
        2130968937,
        2130968938,
        2130968974,
        2130969025,
        2130969026
    };

    /**
     * 2130968780 is at position 3 here, against 12 in styleableA. The same id needs a different
     * index in each array.
     */
    public static final int[] styleableG = {
        16842964,
        16843919,
        16844096,
        2130968780,
        2130968787,
        2130968930
    };

    /**
     * Holds four consecutive ids, 2130969039 to 2130969042, at positions 0 to 3.
     */
    public static final int[] styleableN = {
        2130969039,
        2130969040,
        2130969041,
        2130969042
    };

    public static final int[] styleableO = {
        2130968928,
        2130968929
    };

    public static final int[] styleableR = {
        16843033,
        2130969036,
        2130969120,
        2130969121
    };

    /**
     * Its first id, 16843074, sits at position 2 in styleableUpperF1.
     */
    public static final int[] styleableS = {
        16843074,
        2130969117,
        2130969118,
        2130969119
    };

    /**
     * Its first id, 16842804, also opens styleableU, styleableUpperF and styleableL2.
     */
    public static final int[] styleableT = {
        16842804,
        16843117,
        16843118,
        16843119,
        16843120,
        16843666,
        16843667
    };

    /**
     * Has 21 entries. 2130968809, 2130968818, 2130969084 and 2130969110 sit here at positions 15,
     * 16, 19 and 20. In styleableUpperI1 the same ids sit at 12 to 15.
     */
    public static final int[] styleableU = {
        16842804,
        2130968625,
        2130968626,
        2130968627,
        2130968628,
        2130968629,
        2130968765,
        2130968766,
        2130968767,
        2130968768,
        2130968770,
        2130968771,
        2130968772,
        2130968773,
        2130968806,
        2130968809,
        2130968818,
        2130968867,
        2130968931,
        2130969084,
        2130969110
    };

    /**
     * The longest table in the class; every index constant, up to 27, falls inside it.
     */
    public static final int[] styleableV = {
        16842839,
        16842926,
        2130968576,
        2130968577,
        2130968578,
        2130968579,
        2130968580,
        2130968581,
        2130968582,
        2130968583,
        2130968584,
        2130968585,
        2130968586,
        2130968587,
        2130968588,
        2130968590,
        2130968591,
        2130968592,
        2130968593,
        2130968594,
        2130968595,
        2130968596,
        2130968597,
        2130968598,
        2130968599,
        2130968600,
        2130968601,
        2130968602,
        2130968603,
        2130968604,
        2130968605,
        2130968606,
        2130968607,
        2130968608,
        2130968611,
        2130968615,
        2130968616,
        2130968617,
        2130968618,
        2130968624,
        2130968645,
        2130968659,
        2130968660,
        2130968661,
        2130968662,
        2130968663,
        2130968669,
        2130968670,
        2130968681,
        2130968686,
        2130968719,
        2130968720,
        2130968721,
        2130968722,
        2130968723,
        2130968724,
        2130968725,
        2130968726,
        2130968727,
        2130968730,
        2130968748,
        2130968757,
        2130968758,
        2130968759,
        2130968762,
        2130968764,
        2130968775,
        2130968776,
        2130968777,
        2130968778,
        2130968779,
        2130968834,
        2130968848,
        2130968933,
        2130968934,
        2130968935,
        2130968936,
        2130968939,
        2130968940,
        2130968941,
        2130968942,
        2130968943,
        2130968944,
        2130968945,
        2130968946,
        2130968947,
        2130968986,
        2130968987,
        2130968988,
        2130968994,
        2130968996,
        2130969004,
        2130969005,
        2130969006,
        2130969007,
        2130969016,
        2130969017,
        2130969018,
        2130969019,
        2130969033,
        2130969034,
        2130969056,
        2130969095,
        2130969096,
        2130969097,
        2130969098,
        2130969100,
        2130969101,
        2130969102,
        2130969103,
        2130969106,
        2130969107,
        2130969134,
        2130969135,
        2130969136,
        2130969137,
        2130969144,
        2130969146,
        2130969147,
        2130969148,
        2130969149,
        2130969150,
        2130969151,
        2130969152,
        2130969153,
        2130969154,
        2130969155
    };

    /**
     * 2130968633 is at position 0 here and in styleableH0. It is at 1 in styleableR2 and at 4 in
     * styleableUpperH0.
     */
    public static final int[] styleableW = {
        2130968633,
        2130968795,
        2130968796,
        2130968797,
        2130968798,
        2130968830
    };

    /**
     * Has ten entries, so any constant above 9, such as constU = 12, would fall outside it.
     * 2130968780 opens it at position 0.
     */
    public static final int[] styleableX = {
        2130968780,
        2130968853,
        2130968855,
        2130968857,
        2130968858,
        2130968862,
        2130968863,
        2130968864,
        2130968866,
        2130968973
    };

    public static final int[] styleableY = {
        2130968639,
        2130968640,
        2130968642,
        2130968643
    };

    /**
     * Has a single entry, so only index 0 is valid.
     */
    public static final int[] styleableUpperD = {
        2130968619
    };

    /**
     * Has 13 entries, so valid indexes are 0 to 12.
     */
    public static final int[] styleableUpperE = {
        16843071,
        16843072,
        2130968673,
        2130968674,
        2130968675,
        2130968676,
        2130968677,
        2130968678,
        2130968742,
        2130968743,
        2130968744,
        2130968745,
        2130968746
    };

    /**
     * Has 34 ids in ascending order, so every constant in the class is in range here.
     */
    public static final int[] styleableUpperF = {
        16842804,
        16842923,
        16843039,
        16843087,
        16843237,
        2130968683,
        2130968684,
        2130968685,
        2130968687,
        2130968688,
        2130968689,
        2130968691,
        2130968692,
        2130968693,
        2130968694,
        2130968695,
        2130968696,
        2130968701,
        2130968702,
        2130968703,
        2130968706,
        2130968707,
        2130968708,
        2130968709,
        2130968710,
        2130968711,
        2130968712,
        2130968828,
        2130968838,
        2130968842,
        2130969009,
        2130969023,
        2130969108,
        2130969111
    };

    public static final int[] styleableUpperG = {
        2130968682,
        2130968697,
        2130968698,
        2130968699,
        2130969027,
        2130969028
    };

    /**
     * Has 16 entries. 2130969122 sits here at position 13, while styleableA holds it at 27.
     */
    public static final int[] styleableUpperH = {
        2130968716,
        2130968717,
        2130968747,
        2130968788,
        2130968789,
        2130968790,
        2130968791,
        2130968792,
        2130968793,
        2130968794,
        2130969011,
        2130969013,
        2130969044,
        2130969122,
        2130969123,
        2130969133
    };

    public static final int[] styleableUpperY = {
        2130968873,
        2130968874
    };

    /**
     * Has three entries, so valid indexes are 0 to 2.
     */
    public static final int[] styleableB0 = {
        16843173,
        16843551,
        2130968620
    };

    public static final int[] styleableC0 = {
        16843015,
        2130968664,
        2130968671,
        2130968672
    };

    public static final int[] styleableD0 = {
        2130968865,
        2130969043
    };

    public static final int[] styleableE0 = {
        16842931,
        2130968870,
        2130968871,
        2130968872,
        2130968916,
        2130968925,
        2130968926
    };

    /**
     * Holds the same two ids as positions 0 and 1 of styleableUpperZ0.
     */
    public static final int[] styleableF0 = {
        2130968648,
        2130968649
    };

    public static final int[] styleableG0 = {
        2130968622,
        2130968623,
        2130968635,
        2130968718,
        2130968769,
        2130968821,
        2130969032,
        2130969113
    };

    /**
     * Has 13 ids in ascending order. 2130968780 is at position 3, as in styleableG and
     * styleableD1.
     */
    public static final int[] styleableH0 = {
        2130968633,
        2130968634,
        2130968644,
        2130968780,
        2130968799,
        2130968800,
        2130968828,
        2130968836,
        2130968971,
        2130968998,
        2130969009,
        2130969023,
        2130969143
    };

    public static final int[] styleableV0 = {
        2130968638
    };

    public static final int[] styleableX0 = {
        2130968860,
        2130968932
    };

    /**
     * Holds seven consecutive ids, 2130968810 to 2130968816, at positions 0 to 6.
     */
    public static final int[] styleableY0 = {
        2130968810,
        2130968811,
        2130968812,
        2130968813,
        2130968814,
        2130968815,
        2130968816
    };

    /**
     * 2130968818 is at position 7 here, after five smaller ids and 2130968808 and 2130968817.
     * styleableU holds it at 16.
     */
    public static final int[] styleableZ0 = {
        16844082,
        16844083,
        16844095,
        16844143,
        16844144,
        2130968808,
        2130968817,
        2130968818,
        2130968819,
        2130969142
    };

    public static final int[] styleableUpperA0 = {
        16843017,
        16843264,
        2130968820
    };

    public static final int[] styleableUpperE0 = {
        16842927,
        16842948,
        16843046,
        16843047,
        16843048,
        2130968761,
        2130968763,
        2130968972,
        2130969022
    };

    public static final int[] styleableUpperF0 = {
        16842931,
        16842996,
        16842997,
        16843137
    };

    public static final int[] styleableUpperG0 = {
        16843436,
        16843437
    };

    /**
     * Has 16 entries. Its last two, at positions 14 and 15, are the whole of styleableUpperY0.
     */
    public static final int[] styleableUpperH0 = {
        16843191,
        16843192,
        16843193,
        16843194,
        2130968633,
        2130968634,
        2130968750,
        2130968837,
        2130968839,
        2130968840,
        2130968841,
        2130968843,
        2130968844,
        2130969009,
        2130969045,
        2130969046
    };

    /**
     * Uses the same two ids as styleableUpperH0's positions 14 and 15, but they are read here at 0
     * and 1.
     */
    public static final int[] styleableUpperY0 = {
        2130969045,
        2130969046
    };

    /**
     * Has 32 ids in ascending order. 2130969080 is at position 17, and it is the one id absent
     * from the run in styleableUpperH1.
     */
    public static final int[] styleableUpperZ0 = {
        2130968648,
        2130968649,
        2130968690,
        2130968700,
        2130968704,
        2130968719,
        2130968720,
        2130968726,
        2130968727,
        2130968729,
        2130968779,
        2130968807,
        2130968967,
        2130968968,
        2130968978,
        2130969012,
        2130969029,
        2130969080,
        2130969085,
        2130969086,
        2130969087,
        2130969088,
        2130969089,
        2130969090,
        2130969091,
        2130969092,
        2130969093,
        2130969094,
        2130969099,
        2130969104,
        2130969105,
        2130969109
    };

    public static final int[] styleableA1 = {
        16842766,
        16842960,
        16843156,
        16843230,
        16843231,
        16843232
    };

    /**
     * Has 23 ids in ascending order, so constants of 23 or more, such as constA2 = 17 plus six,
     * reach past its end.
     */
    public static final int[] styleableB1 = {
        16842754,
        16842766,
        16842960,
        16843014,
        16843156,
        16843230,
        16843231,
        16843233,
        16843234,
        16843235,
        16843236,
        16843237,
        16843375,
        2130968589,
        2130968609,
        2130968610,
        2130968621,
        2130968735,
        2130968843,
        2130968844,
        2130968980,
        2130969021,
        2130969138
    };

    public static final int[] styleableC1 = {
        16842926,
        16843052,
        16843053,
        16843054,
        16843055,
        16843056,
        16843057,
        2130968997,
        2130969047
    };

    /**
     * 2130968780 is at position 3, after three smaller ids.
     */
    public static final int[] styleableD1 = {
        16842964,
        16842973,
        16843039,
        2130968780,
        2130968823,
        2130968853,
        2130968854,
        2130968856,
        2130968858,
        2130968861,
        2130968864,
        2130968973
    };

    public static final int[] styleableQ1 = {
        16843126,
        16843465,
        2130968981
    };

    /**
     * Has a single entry, so only index 0 is valid.
     */
    public static final int[] styleableR1 = {
        2130969038
    };

    public static final int[] styleableS1 = {
        2130968982,
        2130968985
    };

    /**
     * Has eleven entries, so valid indexes are 0 to 10.
     */
    public static final int[] styleableT1 = {
        16842948,
        16842993,
        2130968801,
        2130968802,
        2130968803,
        2130968804,
        2130968805,
        2130968869,
        2130969008,
        2130969031,
        2130969037
    };

    public static final int[] styleableU1 = {
        2130968851
    };

    public static final int[] styleableW1 = {
        2130968641
    };

    public static final int[] styleableY1 = {
        16842970,
        16843039,
        16843296,
        16843364,
        2130968706,
        2130968731,
        2130968756,
        2130968822,
        2130968845,
        2130968868,
        2130969001,
        2130969002,
        2130969014,
        2130969015,
        2130969048,
        2130969053,
        2130969145
    };

    public static final int[] styleableZ1 = {
        2130969029,
        2130969030
    };

    /**
     * 2130968780 is at position 1 here, after 16843039.
     */
    public static final int[] styleableUpperA1 = {
        16843039,
        2130968780,
        2130968969
    };

    public static final int[] styleableUpperE1 = {
        16842930,
        16843126,
        16843131,
        16843362,
        2130968995
    };

    public static final int[] styleableUpperF1 = {
        16843044,
        16843045,
        16843074,
        2130969024,
        2130969035,
        2130969054,
        2130969055,
        2130969057,
        2130969114,
        2130969115,
        2130969116,
        2130969139,
        2130969140,
        2130969141
    };

    public static final int[] styleableUpperG1 = {
        16842754,
        16842994,
        16843087
    };

    /**
     * Has 25 ids running from 2130969058 to 2130969083 with 2130969080 skipped. From position 22
     * on, each slot holds one more than the run would give: position 22 holds 2130969081.
     */
    public static final int[] styleableUpperH1 = {
        2130969058,
        2130969059,
        2130969060,
        2130969061,
        2130969062,
        2130969063,
        2130969064,
        2130969065,
        2130969066,
        2130969067,
        2130969068,
        2130969069,
        2130969070,
        2130969071,
        2130969072,
        2130969073,
        2130969074,
        2130969075,
        2130969076,
        2130969077,
        2130969078,
        2130969079,
        2130969081,
        2130969082,
        2130969083
    };

    /**
     * Twelve smaller ids come first, so the four ids shared with styleableU start at position 12.
     */
    public static final int[] styleableUpperI1 = {
        16842901,
        16842902,
        16842903,
        16842904,
        16842906,
        16842907,
        16843105,
        16843106,
        16843107,
        16843108,
        16843692,
        16844165,
        2130968809,
        2130968818,
        2130969084,
        2130969110
    };

    /**
     * Has 28 entries, so 27, the value of constK2Lower, is its last valid position.
     */
    public static final int[] styleableUpperJ1 = {
        16842906,
        16843088,
        2130968650,
        2130968651,
        2130968652,
        2130968653,
        2130968654,
        2130968655,
        2130968656,
        2130968657,
        2130968658,
        2130968751,
        2130968752,
        2130968753,
        2130968754,
        2130968784,
        2130968785,
        2130968825,
        2130968826,
        2130968827,
        2130968831,
        2130968832,
        2130968833,
        2130968989,
        2130968990,
        2130968991,
        2130968992,
        2130968993
    };

    public static final int[] styleableL2 = {
        16842804,
        2130968782,
        2130968783
    };

    /**
     * Has 30 entries. The ids 2130968736 to 2130968741 sit here at positions 5 to 10, against 3 to
     * 8 in styleableA.
     */
    public static final int[] styleableP2 = {
        16842927,
        16843072,
        2130968665,
        2130968714,
        2130968715,
        2130968736,
        2130968737,
        2130968738,
        2130968739,
        2130968740,
        2130968741,
        2130968948,
        2130968949,
        2130968970,
        2130968973,
        2130968975,
        2130968976,
        2130968995,
        2130969049,
        2130969050,
        2130969051,
        2130969122,
        2130969124,
        2130969125,
        2130969126,
        2130969127,
        2130969128,
        2130969129,
        2130969130,
        2130969131
    };

    /**
     * Has five entries, so valid indexes are 0 to 4.
     */
    public static final int[] styleableQ2 = {
        16842752,
        16842970,
        2130968983,
        2130968984,
        2130969112
    };

    public static final int[] styleableR2 = {
        16842964,
        2130968633,
        2130968634
    };

    /**
     * Has three entries, so only 0 to 2 are valid. constD0 = 2 reaches its last slot.
     */
    public static final int[] styleableS2 = {
        16842960,
        16842994,
        16842995
    };
}
