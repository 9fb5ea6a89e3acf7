package app.fragment;

/**
 * Fragment provider slot of Internal (setFragmentProvider/getFragmentProvider). Fragments are
 * reached through the router in this app and no code reads the slot, so it declares no members.
 */
public interface FragmentProvider {
}
