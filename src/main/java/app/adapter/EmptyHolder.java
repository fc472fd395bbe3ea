package app.adapter;

/**
 * Declares no members. All of its behaviour comes from its supertypes.
 */
public final class EmptyHolder extends k.a.a.d implements k.a.h.a.a_2 {
}
