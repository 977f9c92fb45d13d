package oculusvr.input;
// SKELETON
public class b { public static void a() {} }
