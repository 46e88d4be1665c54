package de.u2d.vos.server.infrastructure.module;

/**
 * Licensed modules; vos.license.module.NAME turns one on.
 */
public enum VosModule {
  BCR
}
