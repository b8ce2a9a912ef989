// Stand-in for CBViewHolderCreator (com.bigkoo.convenientbanner.holder), which no registry serves: written from this app's calls.
package com.bigkoo.convenientbanner.holder;

/** Makes one Holder per banner page. */
public interface CBViewHolderCreator<H> {

    H createHolder();
}
