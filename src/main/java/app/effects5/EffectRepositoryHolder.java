/*
 * Holds one EffectRepository, and getClass() makes a null repository throw NullPointerException
 * when it is constructed.
 */
package app.effects5;

public final class EffectRepositoryHolder {
    public final EffectRepository repository;

    public EffectRepositoryHolder(EffectRepository effectRepository) {
        effectRepository.getClass();
        this.repository = effectRepository;
    }
}
